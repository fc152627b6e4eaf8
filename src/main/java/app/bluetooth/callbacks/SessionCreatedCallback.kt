package app.bluetooth.callbacks

/**
 * Marks the session as created, then runs the given action
 */
class SessionCreatedCallback(private val provider: ContinentalAccmProvider, private val onComplete: () -> Unit) : () -> Unit {

    /**
     * The provider is marked as session active before onComplete runs.
     */
    override fun invoke() {
        ContinentalAccmProvider.onSessionCreated(provider)
        onComplete()
    }

}
