package app.imaging

import app.analytics3.BleAnalyticsEvent
import app.device.EventSender
import app.states.State2

/** Tracks a key's connection state as its analytics event: Loading connecting, Idle connected, Done disconnected. */
object ConnectionReporter {
    fun report(state: State2, analyticsHandler: EventSender, bluetoothEventId: String, rentalId: String, vehicleId: Long) {
        when (state) {
            is State2.Loading -> BleAnalyticsEvent.ConnectingToCarEvent(vehicleId, bluetoothEventId, rentalId)
            is State2.Idle -> BleAnalyticsEvent.ConnectedToCarEvent(vehicleId, bluetoothEventId, rentalId)
            else -> BleAnalyticsEvent.DisconnectedFromCarEvent(vehicleId, bluetoothEventId, rentalId)
        }.track(analyticsHandler)
    }
}
