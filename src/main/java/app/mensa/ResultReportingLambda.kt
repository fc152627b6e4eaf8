package app.mensa

import app.analytics3.BleAnalyticsEvent
import ble.BleError

class ResultReportingLambda(
    val sessionId: Long,
    val provider: MensaHardwareProvider,
    val callback: (error: BleError) -> Unit
) : (error: BleError) -> Unit {
    /**
     * The constructor's sessionId is sent as vehicleId. The event's sessionId comes from the
     * provider, and the event is sent before the callback runs.
     */
    override fun invoke(error: BleError) {
        val vendor = provider
        BleAnalyticsEvent.LockErrorEvent(
            vehicleId = sessionId,
            eventId = vendor.mensaEventId,
            sessionId = vendor.sessionIdentifier,
            error = error
        ).sendTo(vendor.analytics)
        callback(error)
    }
}
