/*
 * Marks the owner's session active with state CLIENT_SESSION_ACTIVE, then runs onComplete if one
 * was given.
 */
package app.bluetooth.callbacks

class DisconnectCompletion(
    private val owner: ContinentalAccmProvider,
    private val onComplete: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        owner.let { accm ->
            accm.sessionActive = true
            accm.deviceState = DeviceState.CLIENT_SESSION_ACTIVE
        }

        onComplete?.invoke()
    }
}
