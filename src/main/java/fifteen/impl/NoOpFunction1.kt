/*
 * Error callback that ignores the BleError it receives and returns Unit.
 */
package fifteen.impl

import ble.BleError

object NoOpFunction1 : Function1<BleError, Unit> {
    override fun invoke(error: BleError) {}
}
