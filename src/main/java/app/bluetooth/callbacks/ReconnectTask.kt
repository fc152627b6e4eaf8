/*
 * When invoked, passes onComplete and then onResult to the owner's runWhenDeviceReady.
 */
package app.bluetooth.callbacks

import ble.BleError

class ReconnectTask(
    private val owner: ContinentalAccmProvider,
    private val onResult: ((BleError) -> Unit),
    private val onComplete: () -> Unit
) : () -> Unit {
    override fun invoke() { owner.runWhenDeviceReady(onComplete, onResult) }
}
