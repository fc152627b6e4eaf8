package mobility.account.setup

/**
 * Callback that does nothing, for slots that require an action.
 */
internal object NoOpAction : (() -> Unit) {
    override fun invoke() {}
}
