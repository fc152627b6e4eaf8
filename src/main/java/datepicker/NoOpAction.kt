package datepicker

/**
 * Does nothing when invoked; as an object, every use is one instance.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
