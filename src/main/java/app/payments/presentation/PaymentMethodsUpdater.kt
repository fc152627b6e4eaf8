package app.payments.presentation

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState

/**
 * Publishes the stored payment methods to the view model's UI state, always with the new-card
 * entry added.
 */
class PaymentMethodsUpdater(private val viewModel: PaymentMethodsViewModel) : (List<PaymentMethod>) -> Unit {
    override fun invoke(data: List<PaymentMethod>) {
        // Adding a new card is always offered after the stored methods
        val content = data + PaymentMethod.NewCard

        // The list is never empty here; with two stored methods, the state holds three items.
        val state: UiState<List<PaymentMethod>> = UiState.Content(content)

        viewModel.paymentMethodsUiState.value =  state
    }

}
