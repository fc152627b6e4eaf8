/*
 * As a BleError handler it ignores the error, enables the virtual key for bluetoothEventId, then
 * runs a LockOrUnlockAction with the same lock flag; catchCallback receives failures of either
 * step.
 */
package app.bluetooth.callbacks

import ble.BleError
import app.bluetooth.callbacks.types.Completion
import app.bluetooth.callbacks.types.Failure

class EnableKeyAction(
        val timestamp: Long,
        val bluetoothEventId: String,
        val rentalId: String,
        val completeCallback: Completion,
        val catchCallback: Failure, val lock: Boolean
) : (BleError) -> Unit {

    override fun invoke(error: BleError) {
        KaasController.enableVirtualKey(bluetoothEventId, rentalId,
                LockOrUnlockAction(timestamp, bluetoothEventId, rentalId, completeCallback, catchCallback, lock), catchCallback)
    }
}
