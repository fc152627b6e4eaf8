/*
 * Publishes fetched payment methods as content and always appends the new-card option at the end.
 */
package mobility.rent.singletons

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState

internal class PaymentMethodsMapper(
    private val viewModel: PaymentViewModel,
) : (List<PaymentMethod>) -> Unit {
    override fun invoke(list: List<PaymentMethod>) {
        // An empty list still yields content holding only the new-card entry.
        viewModel.paymentState.value = UiState.Content(list + PaymentMethod.NewCard)
    }
}
