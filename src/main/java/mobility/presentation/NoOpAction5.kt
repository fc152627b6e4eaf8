package mobility.presentation

/**
 * Empty callback object, passed as the cancel-booking sheet's close handler.
 */
object NoOpAction5 : () -> Unit {
    override fun invoke() {
    }
}
