/*
 * Publishes the loaded payment cards with PaymentMethod.NewCard appended last.
 */
package wash

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState

class PaymentMethodsLoadedLambda(private val viewModel: PaymentMethodsViewModel) : (List<PaymentMethod>) -> Unit {
    override fun invoke(paymentCards: List<PaymentMethod>) {
        val viewModel = viewModel
        // NewCard is always added, so an empty card list still yields one entry, the new-card
        // option.
        val resultList = paymentCards + PaymentMethod.NewCard
        viewModel.transactionFlow.value = UiState.Content(resultList)
    }
}
