/*
 * Puts the payment-methods list back into loading when a fetch starts.
 */
package wash

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState

class ClearPaymentMethodsAction(private val viewModel: PaymentMethodsViewModel) : () -> Unit {
    override fun invoke() {
        val viewModel = viewModel
        val loadingState = UiState.Loading<List<PaymentMethod>>()
        // This replaces any earlier list or error until a success or error handler writes a new
        // state.
        viewModel.transactionFlow.value = loadingState
    }
}
