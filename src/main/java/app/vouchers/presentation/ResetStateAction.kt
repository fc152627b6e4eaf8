package app.vouchers.presentation

import time.UiState

/**
 * Sets the screen's ui state to loading.
 */
internal class ResetStateAction(
    private val viewModel: FreeProductsViewModel,
) : () -> Unit {
    /**
     * Replaces any earlier Content or Error, so a retry shows loading again.
     */
    override fun invoke() {
        viewModel.uiState.value = UiState.Loading()
    }
}
