/*
 * Shared no-argument callback object; invoking it does nothing at all.
 */
package app.payments.presentation

internal object EmptyAction3 : () -> Unit {
    override fun invoke() {
    }
}
