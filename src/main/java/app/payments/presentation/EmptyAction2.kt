/*
 * Shared no-argument action that does nothing, for places where a callback is required.
 */
package app.payments.presentation

object EmptyAction2 : () -> Unit {
    override fun invoke() {
    }
}
