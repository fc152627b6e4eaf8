/*
 * Ignores the toggle value; the sample sheet uses it as onToggleBiometry.
 */
package app.payments.presentation

object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
