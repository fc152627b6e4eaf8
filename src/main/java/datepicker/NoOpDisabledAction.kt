/*
 * Shared single-instance callable whose invoke body is empty and returns immediately.
 */
package datepicker

object NoOpDisabledAction : () -> Unit {
    override fun invoke() {
    }
}
