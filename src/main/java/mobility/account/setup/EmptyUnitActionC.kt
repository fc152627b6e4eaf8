package mobility.account.setup

/**
 * Default "no-op" unit function implementation of [Function0].
 */
internal object EmptyUnitActionC : () -> Unit {
    /**
     * Shared singleton. Invoking it has no side effects and returns Unit.
     */
    override fun invoke() {
        // Intentionally left empty. Acts as a default placeholder.
    }
}
