/*
 * Passes each BleError to onResult, or drops it when onResult is null.
 */
package app.bluetooth.callbacks

import ble.BleError

class ResultForwarder(
    private val onResult: ((BleError) -> Unit)?
) : (BleError) -> Unit {
    override fun invoke(error: BleError) {
        onResult?.invoke(error)
    }
}
