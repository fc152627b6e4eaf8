package mobility.account.setup

/**
 * Empty implementation of a no-argument unit function.
 */
internal object EmptyUnitAction : () -> Unit {
    /**
     * One shared instance can be passed wherever a callback is required.
     */
    override fun invoke() {
        // Intentionally empty - this serves as a no-op placeholder.
    }
}
