package carrental.stepper

/**
 * Returns `null` regardless of input.
 */
object NullResultFunction : (Any?) -> Any? {
    /**
     * The input is never read, so any value, including null, yields null.
     */
    override fun invoke(input: Any?): Any? = null
}
