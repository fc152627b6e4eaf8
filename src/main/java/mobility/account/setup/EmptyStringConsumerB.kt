package mobility.account.setup

/**
 * A no-op implementation of [Function1] that accepts a [String] parameter.
 *
 */
internal object EmptyStringConsumerB : (String) -> Unit {
    /**
     * Discards the given text, and callers get nothing back from invoking it.
     */
    override fun invoke(text: String) {
    }
}
