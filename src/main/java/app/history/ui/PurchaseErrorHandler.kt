package app.history.ui

import errors.toErrorMessage
import timber.log.Timber
import time.UiState

class PurchaseErrorHandler(private val viewModel: PurchaseDetailViewModel): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to get additional purchase data!")
        // Logs the cause, then shows a message built from the view model's resources.
        viewModel.uiState = UiState.Error(message = e.toErrorMessage(viewModel.resources))
    }
}
