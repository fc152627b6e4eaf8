package wash

import errors.ErrorMapper
import time.UiState

internal class PaymentMethodsErrorHandler2(private val viewModel: PaymentMethodsViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val uiError = ErrorMapper.map(error, viewModel.repository, null)
        // Retry reruns the full fetch, so loading shows again before the new result.
        val retry = FetchPaymentMethodsRef(viewModel)
        val errorState = UiState.Error(
            error = uiError,
            onRetry = retry
        )
        viewModel.transactionFlow.value = errorState
    }
}
