/*
 * Wraps the payment-method list selector as a composable function value that takes the list of
 * methods to show. The constructor fixes the padding, enabled state, item ratio and selection
 * callback, and each invocation renders the selector with those fixed values.
 */
package app.wash.purchase

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.payments.presentation.PaymentMethodListSelector
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

class PaymentMethodListContent(
    private val contentPadding: PaddingValues,
    private val enabled: Boolean,
    private val spacing: Float,
    private val onPaymentMethodSelected: (PaymentMethod) -> Unit
) : @Composable (List<PaymentMethod>) -> Unit {
    @Composable
    override fun invoke(paymentMethods: List<PaymentMethod>) {
        // Only the bottom part of the given padding is passed on, and a 16 dp top padding is
        // always added. The spacing value is forwarded as the item aspect ratio, not as a gap.
        PaymentMethodListSelector(
            availableMethods = paymentMethods,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 16.dp),
            contentPadding = PaddingValues(bottom = contentPadding.calculateBottomPadding()),
            enabled = enabled,
            itemAspectRatio = spacing,
            onClick = onPaymentMethodSelected
        )
    }
}
