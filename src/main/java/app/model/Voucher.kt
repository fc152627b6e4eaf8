package app.model

import androidx.compose.runtime.Immutable
import time.UiText

/**
 * An active voucher: [qrCode] is what the cashier scans; [displayExpiryNotice] tells how long it
 * stays valid, and [isExpiringSoon] marks the last week.
 */
@Immutable
data class Voucher(
    val id: String,
    val type: VoucherType,
    val name: String,
    val qrCode: String,
    val displayExpiryDate: String,
    val displayExpiryNotice: UiText,
    val isExpiringSoon: Boolean,
    val description: String?,
)
