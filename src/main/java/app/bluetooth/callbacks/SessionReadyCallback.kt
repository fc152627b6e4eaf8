package app.bluetooth.callbacks

/**
 * Marks the session as created, then runs the given action
 */
class SessionReadyCallback(private val provider: ContinentalAccmProvider, private val onComplete: () -> Unit) : () -> Unit {

    /**
     * The session is marked created first, then onComplete continues.
     */
    override fun invoke() {
        ContinentalAccmProvider.onSessionCreated(provider)
        onComplete()
    }

}
