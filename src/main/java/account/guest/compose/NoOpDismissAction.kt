package account.guest.compose

/** Dismiss action that does nothing. */
object NoOpDismissAction : () -> Unit {
    /**
     * Has no side effects, so repeated dismissals change nothing.
     */
    override fun invoke() = Unit
}
