package app.imaging

import app.analytics3.BleAnalyticsEvent
import app.device.EventSender
import app.states.State2

/** Reports a KAAS key client's connection state (Idle = connected, Loading = connecting, Done = disconnected) to analytics. */
object SessionStateNotifier {
    fun notifySessionState(state: State2, analyticsHandler: EventSender, bluetoothEventId: String, rentalId: String, timestamp: Long) {
        val event = when (state) {
            is State2.Idle -> BleAnalyticsEvent.ConnectedToCarEvent(timestamp, bluetoothEventId, rentalId)
            is State2.Loading -> BleAnalyticsEvent.ConnectingToCarEvent(timestamp, bluetoothEventId, rentalId)
            else -> BleAnalyticsEvent.DisconnectedFromCarEvent(timestamp, bluetoothEventId, rentalId)
        }
        event.track(analyticsHandler)
    }
}
