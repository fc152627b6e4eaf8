/*
 * Does nothing when called; the sample sheet uses it as its close handler.
 */
package app.payments.presentation

object NoOpUnitCallback : () -> Unit {
    override fun invoke() {
    }
}
