package account.guest.compose

/** Log in action that does nothing. */
object NoOpLogInAction : () -> Unit {
    /**
     * Returns Unit without side effects; one shared instance serves every caller.
     */
    override fun invoke() = Unit
}
