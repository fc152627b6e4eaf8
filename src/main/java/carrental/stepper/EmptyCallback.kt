package carrental.stepper

/** Callback that does nothing. */
object EmptyCallback : () -> Unit {
    /**
     * Passed as onEditDates in the sample content, so editing dates there does nothing.
     */
    override fun invoke() {}
}
