package app.bluetooth.callbacks

import app.imaging.SessionStateNotifier
import app.states.State2

class SessionEventHandler(
    private val manager: ContinentalAccmProvider,
    private val token: String,
    private val timestamp: Long,
) : (State2) -> Unit {
    override fun invoke(state: State2) {
        // Only Done changes deviceState, and every state, Done included, still goes to the
        // notifier.
        if (state is State2.Done) {
            manager.deviceState = DeviceState.CLIENT_DISCONNECTED
        }
        SessionStateNotifier.notifySessionState(state, manager.analyticsHandler, token, manager.sessionId, timestamp)
    }
}
