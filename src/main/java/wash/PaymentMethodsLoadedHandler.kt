/*
 * Shows the loaded payment methods as content and always appends the new-card option last, so an
 * empty result still lists that option.
 */
package wash

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState

internal class PaymentMethodsLoadedHandler(private val viewModel: WashViewModel) : (List<PaymentMethod>) -> Unit {
    override fun invoke(paymentMethods: List<PaymentMethod>) {
        viewModel.productsState.value = UiState.Content(paymentMethods + PaymentMethod.NewCard)
    }
}
