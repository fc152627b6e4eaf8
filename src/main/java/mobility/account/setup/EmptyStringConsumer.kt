package mobility.account.setup

/**
 * Empty string consumer object that implements the `(String) -> Unit` function type.
 *
 * This object is used as a no-op callback where string input handling
 * is required but no actual operation should be performed.
 *
 */
internal object EmptyStringConsumer : (String) -> Unit {
    /**
     * SignUpScreen's string callback in SignUpComposableSingletons. Any input text is discarded.
     */
    override fun invoke(text: String) {
        // Intentionally left empty
    }
}
