/*
 * Pairs the QR code contents with the time remaining, marked stable for Compose.
 */
package bankid.model

import androidx.compose.runtime.Immutable
import java.time.LocalTime

@Immutable
data class BankIdQrCode(
    val contents: String,
    val timeRemaining: LocalTime
)
