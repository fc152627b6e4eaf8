package mobility.account.setup

/**
 * No-op unit action callback for scenarios where an action is required
 * but no operation should be performed.
 *
 */
internal object EmptyUnitActionB : () -> Unit {
    /**
     * SignUpComposableSingletons passes this to SignUpScreen as a placeholder callback.
     */
    override fun invoke() {
        // Intentionally empty - provides a no-op fallback.
    }
}
