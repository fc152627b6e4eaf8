package app.vouchers.presentation

import time.UiState

/**
 * Accepts an error and updates the screen's ui state with error UiText.
 */
internal class ErrorHandler(
    private val viewModel: FreeProductsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Passes the view model's mapper to turn the throwable into displayable text.
        val uiText = viewModel.errorMapper.toErrorMessage(error, null)
        viewModel.uiState.value = UiState.Error(
            message = uiText,
            retry = FreeProductsRetry(viewModel),
        )
    }
}
