package velmetro.presentation

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState

/**
 * Shows the loaded payment methods with the "+ New Card" option appended.
 */
private class PaymentMethodsLoaded(val viewModel: VelmetroViewModel) : (List<PaymentMethod>) -> Unit {
    override fun invoke(list: List<PaymentMethod>) {
        // NewCard is always appended last, so an empty list still shows one option.
        viewModel.paymentMethodsResult.value = UiState.Content(list + PaymentMethod.NewCard)
    }
}
