package carrental.stepper

/** Callback that does nothing. */
object NoOpCallback2 : () -> Unit {
    /**
     * Passed as onAddOnRemoved in the sample content, so removing an add-on there does nothing.
     */
    override fun invoke() {}
}
