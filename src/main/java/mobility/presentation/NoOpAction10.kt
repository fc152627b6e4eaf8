package mobility.presentation

/**
 * Stateless no-argument action whose invoke does nothing; usable wherever a callback is required.
 */
object NoOpAction10 : () -> Unit {
    override fun invoke() {
    }
}
