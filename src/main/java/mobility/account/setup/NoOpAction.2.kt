package mobility.account.setup

/**
 * Action callback that does nothing.
 */
object NoOpAction : () -> Unit {
    /**
     * Ignores every call, so it can be passed where an action is required.
     */
    override fun invoke() {
    }
}
