/*
 * A no-argument completion: when invoked, it locks the car if lock is true and otherwise unlocks
 * it, passing its stored timestamp, ids and both callbacks unchanged to KaasController.
 */
package app.bluetooth.callbacks

import app.bluetooth.callbacks.types.Completion
import app.bluetooth.callbacks.types.Failure
class LockOrUnlockAction(
    val timestamp: Long,
    val bluetoothEventId: String,
    val rentalId: String,
    val completeCallback: Completion,
    val catchCallback: Failure, val lock: Boolean
) : () -> Unit {

    override fun invoke() {
        if (lock) {
            KaasController.lockCar(
                timestamp,
                bluetoothEventId,
                rentalId,
                completeCallback,
                catchCallback
            )
        } else {
            KaasController.unlockCar(timestamp, bluetoothEventId, rentalId, completeCallback, catchCallback)
        }
    }
}
