package velmetro.presentation

import time.UiState

/**
 * Puts a mapped error into pumpsState; its retry calls getPumpsForStation again.
 */
class ErrorStateUpdater(
    private val viewModel: VelmetroViewModel
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        viewModel.pumpsState.value =
            UiState.Error<Any>(viewModel.accountRepository.toErrorMessage(p1, null), retry = FetchLatestSessionRef(viewModel))
    }
}
