/*
 * Emits a fresh BankID QR string about once a second until 30 seconds have passed since startTime,
 * each carrying the elapsed seconds, their HMAC and a countdown.
 */
package bankid.polling

import bankid.model.BankIdQrCode
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.time.Instant
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import javax.crypto.Mac
import kotlin.time.Duration.Companion.seconds

class QrCodeFlowCoroutine(
    private val startTime: Instant,
    private val mac: Mac,
    private val sessionToken: String
) {
    suspend fun collect(collector: FlowCollector<BankIdQrCode>) {
        var elapsedSeconds = 0L
        // The loop checks the previous round's value, so one last code with an elapsed time of 30
        // or more may still be emitted.
        while (elapsedSeconds < 30) {
            val elapsed = ChronoUnit.SECONDS.between(startTime, Instant.now())
            elapsedSeconds = elapsed
            val secondsDigits = elapsedSeconds.toString()
            val secondsBytes = secondsDigits.toByteArray(StandardCharsets.US_ASCII)
            // HMAC over the elapsed seconds, written as 64 hex digits
            mac.update(secondsBytes)
            // doFinal also resets the Mac, so each round signs only its own seconds.
            val cipher = mac.doFinal()
            val signature = String.format("%064x", BigInteger(1, cipher))
            collector.emit(
                BankIdQrCode(
                    listOf("bankid", sessionToken, secondsDigits, signature).joinToString("."),
                    LocalTime.ofSecondOfDay((30 - elapsed).coerceAtLeast(0))
                )
            )
            delay(1.seconds)
        }
    }
}
