package carrental.stepper

/** Callback that does nothing. */
object NoOpAction2 : () -> Unit {
    /**
     * One shared instance; invoking it any number of times has no effect.
     */
    override fun invoke() {}
}
