/*
 * Error callback that puts pumpsState into an error state whose retry action is a
 * FetchLatestSessionRef for the same view model.
 */
package velmetro.presentation

import time.UiState

class ErrorStateUpdater(
    private val viewModel: VelmetroViewModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.pumpsState.value =
            UiState.Error<Any>(viewModel.accountRepository.toErrorMessage(error, null), retry = FetchLatestSessionRef(viewModel))
    }
}
