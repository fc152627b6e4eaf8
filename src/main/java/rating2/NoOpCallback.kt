package rating2

/**
 * A callback that does nothing.
 */
object NoOpCallback : () -> Unit {
    /**
     * A single shared instance, so every use is the same object and compares equal.
     */
    override fun invoke() = Unit
}
