package datepicker

/**
 * Does nothing when invoked; as an object, every use is one instance.
 * Shared empty lambda for callbacks the picker ignores, like period changes.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
