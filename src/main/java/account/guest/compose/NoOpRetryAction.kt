package account.guest.compose

/** Retry action that does nothing. */
object NoOpRetryAction : () -> Unit {
    /**
     * Retrying reloads nothing; any number of calls has no effect.
     */
    override fun invoke() = Unit
}
