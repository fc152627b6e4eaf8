/*
 * No-op action for places that require a no-argument callback but should do nothing.
 */
package app.payments.presentation

object EmptyAction : Function0<Unit> {
    override operator fun invoke() { }
}
