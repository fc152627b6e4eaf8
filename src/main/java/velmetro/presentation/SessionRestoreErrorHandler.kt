package velmetro.presentation

import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import time.UiState

/**
 * Hides the busy indicator and shows the session error with a retry.
 */
private class SessionRestoreErrorHandler(val viewModel: VelmetroViewModel, val session: VelmetroSession) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Clears the busy flag before showing the error, as HideLoadingAction does.
        viewModel.isBusy.value = false
        val message = viewModel.accountRepository.toErrorMessage(e, null)
        // Retry re-observes this same session rather than fetching the latest one.
        viewModel.sessionLoadState.value = UiState.Error(message = message, retry = RetrySessionAction(viewModel, session))
    }
}
