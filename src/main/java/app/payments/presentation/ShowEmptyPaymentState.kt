package app.payments.presentation

import time.UiState

class ShowEmptyPaymentState(
        val viewModel: PaymentMethodsViewModel,
) : Function0<Unit> {
    override operator fun invoke() {
        // Only the transaction state changes; it becomes Loading.
        viewModel.transactionState.value = UiState.Loading()
    }
}
