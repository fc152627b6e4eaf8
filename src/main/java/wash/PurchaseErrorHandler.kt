package wash

import errors.ErrorMapper
import time.UiState

internal class PurchaseErrorHandler(private val viewModel: WashViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // No code-to-message mapper is passed, unlike the offers error handler.
        val errorMessage = ErrorMapper.map(error, viewModel.sessionRepository, null)
        // Retry calls getFinalPrice again.
        val retry = FinalPriceRetryRef(viewModel)
        val errorState = UiState.Error(
            error = errorMessage,
            onRetry = retry
        )
        viewModel._purchaseState.value = errorState
    }
}
