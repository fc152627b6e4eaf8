/*
 * When invoked, runs a deferred vehicle command: lockCar if reconnect is true, otherwise
 * unlockCar. It passes the stored timeout, session id, event id and both callbacks to
 * KaasController.
 */
package app.bluetooth.callbacks

import ble.BleError

/**
 * Defers device operation to lock/unlock
 */
class DeferredAction(
    private val timeoutMillis: Long,
    private val sessionId: String,
    private val eventId: String,
    private val onComplete: () -> Unit,
    private val onError: (BleError) -> Unit,
    private val reconnect: Boolean
) : () -> Unit {

    override fun invoke() {
        if (reconnect) {
            KaasController.lockCar(timeoutMillis, sessionId, eventId, onComplete, onError)
        } else {
            KaasController.unlockCar(timeoutMillis, sessionId, eventId, onComplete, onError)
        }
    }

}
