/*
 * Callable wrapper that records a LockEvent for the given session id, with the provider's event
 * and rental ids, before it invokes the wrapped callback.
 */
package app.mensa

import app.analytics3.BleAnalyticsEvent

class EventReportingLambda(
    val sessionId: Long,
    val provider: MensaHardwareProvider,
    val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val vendor = provider
        BleAnalyticsEvent.LockEvent(
            vehicleId = sessionId,
            bluetoothEventId = vendor.mensaEventId,
            rentalId = vendor.sessionIdentifier
        ).track(vendor.analytics)
        callback()
    }
}
