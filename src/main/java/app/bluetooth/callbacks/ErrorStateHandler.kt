/*
 * On an error, sets the provider's deviceState to CLIENT_DISCONNECTED before forwarding the error,
 * so the next runWhenDeviceReady call reconnects directly.
 */
package app.bluetooth.callbacks

import ble.BleError

/**
 * Transitions to disconnected state
 */
class ErrorStateHandler(
    private val provider: ContinentalAccmProvider,
    private val onError: (BleError) -> Unit
) : (BleError) -> Unit {

    override fun invoke(error: BleError) {
        val previousState = provider.deviceState
        provider.deviceState = DeviceState.CLIENT_DISCONNECTED
        onError(error)
    }

}
