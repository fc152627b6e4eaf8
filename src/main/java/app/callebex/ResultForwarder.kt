/*
 * Forwards each BleError unchanged to the wrapped callback, keeping all its fields.
 */
package app.callebex

import ble.BleError
import app.hardware.provider.ErrorCallback

class ResultForwarder(
        private val onResult: ErrorCallback,
) : ErrorCallback {
    override fun invoke(result: BleError) =
            onResult.invoke(result)
}
