package account.guest.compose

/** Click action that does nothing. */
object NoOpClickAction : () -> Unit {
    /**
     * Ignores every click; all callers share this one object instance.
     */
    override fun invoke() = Unit
}
