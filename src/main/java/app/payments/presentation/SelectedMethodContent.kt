/*
 * Composable function object that draws a payment method's icon and number inside the
 * selected-method frame of the captured BoxScope.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

class SelectedMethodContent(private val scope: BoxScope) : @Composable (PaymentMethod) -> Unit {
    @Composable
    override fun invoke(paymentMethod: PaymentMethod) {
        val iconPainter = paymentMethod.iconPainter()
        scope.SelectedPaymentMethodFrameContent(iconPainter, paymentMethod.number)
    }
}
