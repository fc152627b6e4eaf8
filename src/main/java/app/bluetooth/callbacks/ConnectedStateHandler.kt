/*
 * Sets the provider's deviceState to CLIENT_CONNECTED and then calls onComplete, which ends any
 * runWhenDeviceReady wait for that state.
 */
package app.bluetooth.callbacks

/**
 * Transitions to connected state
 */
class ConnectedStateHandler(
    private val provider: ContinentalAccmProvider,
    private val onComplete: () -> Unit
) : () -> Unit {

    override fun invoke() {
        val previousState = provider.deviceState
        provider.deviceState = DeviceState.CLIENT_CONNECTED
        onComplete()
    }

}
