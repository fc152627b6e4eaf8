/*
 * Callable object that does nothing when invoked, shared as one instance.
 */
package datepicker

object NoOpBlock : () -> Unit {
    override fun invoke() {
    }
}
