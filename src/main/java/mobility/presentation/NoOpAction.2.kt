package mobility.presentation

/**
 * A shared stateless callback for slots that need an action but no behaviour.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
