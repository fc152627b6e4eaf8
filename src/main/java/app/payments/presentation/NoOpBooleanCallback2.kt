/*
 * Boolean callback that ignores its argument and does nothing.
 */
package app.payments.presentation

object NoOpBooleanCallback2 : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
