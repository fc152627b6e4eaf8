/*
 * Passes each BleError to the wrapped handler, and drops it if the handler is null.
 */
package app.bluetooth.callbacks

import ble.BleError

class ErrorForwarder(private val onError: ((BleError) -> Unit)?) : (BleError) -> Unit {

    override fun invoke(error: BleError) {
        onError?.let { it(error) }
    }

}
