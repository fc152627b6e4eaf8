/*
 * A shared BleError callback that ignores the error it receives and returns.
 */
package app.bluetooth.callbacks

import ble.BleError

object NoOpResultHandler : (BleError) -> Unit {
    override fun invoke(ignored: BleError) { }
}
