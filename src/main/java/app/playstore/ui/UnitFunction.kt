package app.playstore.ui

/**
 * Utility empty lambda function that returns [Unit] when invoked.
 */
object UnitFunction : () -> Unit {
    /**
     * Does nothing; a shared instance for any no-op callback parameter.
     */
    override fun invoke() {}
}
