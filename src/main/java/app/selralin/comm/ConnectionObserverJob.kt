/*
 * Waits on the handler's connection state flow and, the first time it reports Idle, hands the
 * stored action, session id and timestamp to the handler's executeOperation. It then sets
 * connectRequested, tells the connection listener true and cancels the given scope. Any other
 * state is ignored.
 */
package app.selralin.comm

import app.states.State2
import keyless.KeylessAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import timber.log.Timber

class ConnectionObserverJob(
    private val timestamp: Long,
    private val handler: SelralinCommunicationHandler,
    private val synthesis: KeylessAction,
    private val sessionId: String
) {

    // Runs the pending operation once the connection reports the idle state, then stops collecting.
    suspend fun launchCollect(scope: CoroutineScope) {
        Timber.d("Launch collect on connection $synthesis")
        handler.connectionStateFlow
                        .collect { state ->
                            when (state) {

                                is State2.Idle -> {
                                    Timber.d("$state Call carShareLockUnlock $synthesis")
                                    handler.executeOperation(synthesis, sessionId, timestamp)
                                    handler.connectRequested = true
                                    handler.onConnectionChanged?.invoke(true)
                                    // Cancelling the caller's scope is what ends collect here;
                                    // while collection goes on, each further Idle emission would
                                    // run the same action again.
                                    scope.cancel()
                                }


                                else -> {
                                }
                            }
                        }
    }
}
