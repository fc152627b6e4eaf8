/*
 * Handles a failed purchase-data request by logging the throwable through Timber, then setting the
 * view model's UI state to an error whose message is built from the view model's resources.
 */
package app.history.ui

import timber.log.Timber
import time.UiState

class PurchaseErrorHandler(private val viewModel: PurchaseDetailViewModel): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to get additional purchase data!")
        viewModel.uiState.value = UiState.Error(message = viewModel.resources.toErrorMessage(e, null))
    }
}
