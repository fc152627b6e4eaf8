package mobility.presentation

object NoOpCallback : () -> Unit {
    /**
     * Stands in wherever a callback is required but nothing should happen.
     */
    override fun invoke() = Unit
}
