package mobility.presentation

/**
 * Does nothing when invoked; serves as the cancel-booking sheet's confirm handler.
 */
object NoOpAction7 : () -> Unit {
    override fun invoke() {
    }
}
