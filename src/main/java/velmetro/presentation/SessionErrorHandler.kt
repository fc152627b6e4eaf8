package velmetro.presentation

import time.UiState

/**
 * Shows the payment methods error with a retry that fetches them again.
 */
private class SessionErrorHandler(val viewModel: VelmetroViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Each error gets a new retry that calls fetchAvailablePaymentMethods again.
        val retry = FetchPaymentMethodsRef(viewModel)
        val message = viewModel.accountRepository.toErrorMessage(e, null)
        // Overwrites whatever payment methods state was held before.
        viewModel.paymentMethodsResult.value = UiState.Error(message = message, retry = retry)
    }
}
