/*
 * Retry action that resets the view model's data state to loading.
 */
package velmetro.presentation

import time.UiState

class PumpsRetryHandler(
    private val viewModel: VelmetroViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.setDataState(UiState.Loading<Any>())
    }
}
