/*
 * Zero-argument callback that does nothing; pass it where an action is required.
 */
package app.payments.presentation

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
