/*
 * Shared string callback that ignores its argument, for places where a handler is required.
 */
package app.payments.presentation

object NoOpStringHandler : (String) -> Unit {

    override fun invoke(p1: String) = Unit
}
