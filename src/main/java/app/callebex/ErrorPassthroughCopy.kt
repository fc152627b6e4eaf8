/*
 * Forwards each error as a new BleError with the same throwable and a null second field.
 */
package app.callebex

import ble.BleError
import app.hardware.provider.ErrorCallback

class ErrorPassthroughCopy(
        private val onError: ErrorCallback,
) : ErrorCallback {
    override fun invoke(result: BleError) {
        onError.invoke(BleError(result.throwable, null))
    }
}
