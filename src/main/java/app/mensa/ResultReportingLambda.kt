/*
 * Error-side counterpart of EventReportingLambda: it records a LockErrorEvent carrying the
 * BleError, the session id and the provider's event and rental ids, then passes the same error on
 * to the wrapped callback.
 */
package app.mensa

import app.analytics3.BleAnalyticsEvent
import ble.BleError

class ResultReportingLambda(
    val sessionId: Long,
    val provider: MensaHardwareProvider,
    val callback: (error: BleError) -> Unit
) : (BleError) -> Unit {
    override fun invoke(error: BleError) {
        val vendor = provider
        BleAnalyticsEvent.LockErrorEvent(
            vehicleId = sessionId,
            bluetoothEventId = vendor.mensaEventId,
            rentalId = vendor.sessionIdentifier,
            bluetoothError = error
        ).track(vendor.analytics)
        callback(error)
    }
}
