/*
 * Do-nothing callable object, so every reference uses the same instance.
 */
package datepicker

object NoOpDisabledBlock : () -> Unit {
    override fun invoke() {
    }
}
