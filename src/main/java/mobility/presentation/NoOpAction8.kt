package mobility.presentation

/**
 * Shared do-nothing callback; invoking it has no effect and keeps no state.
 */
object NoOpAction8 : () -> Unit {
    override fun invoke() {
    }
}
