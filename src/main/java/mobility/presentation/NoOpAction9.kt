package mobility.presentation

/**
 * Empty action supplied as the end-rental sheet's close handler, so closing triggers nothing.
 */
object NoOpAction9 : () -> Unit {
    override fun invoke() {
    }
}
