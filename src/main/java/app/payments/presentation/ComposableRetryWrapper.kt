/*
 * Renders AddPaymentCardView, passing the stored retry callback as its click handler.
 */
package app.payments.presentation

import androidx.compose.runtime.Composable

class ComposableRetryWrapper(private val retry: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AddPaymentCardView(
            onClick = retry
        )
    }
}
