/*
 * Handles each session state it receives: a Done state first marks the manager's device as
 * CLIENT_DISCONNECTED, and then every state, Done included, is passed to SessionStateNotifier with
 * the token, current session id and timestamp.
 */
package app.bluetooth.callbacks

import app.imaging.SessionStateNotifier
import app.states.State2 as SessionState

class SessionEventHandler(
    private val manager: ContinentalAccmProvider,
    private val token: String,
    private val timestamp: Long,
) : (SessionState) -> Unit {
    override fun invoke(state: SessionState) {
        if (state is SessionState.Done) {
            manager.deviceState = DeviceState.CLIENT_DISCONNECTED
        }
        SessionStateNotifier.notifySessionState(state, manager.analyticsHandler, token, manager.sessionId, timestamp)
    }
}
