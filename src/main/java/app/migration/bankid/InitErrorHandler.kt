package app.migration.bankid

import timber.log.Timber
import time.UiState

/**
 * Handler called when BankID initialization fails.
 *
 * It performs the following operations when an error occurs:
 * 1. Logs the error
 * 2. Shows an error message via `showError()`
 * 3. Sets the screen state to Idle
 */
class InitErrorHandler(
    private val viewModel: MigrationViaBankIdViewModel
) : (Throwable) -> Unit {
    /**
     * Invoked when BankID initialization fails.
     *
     * @param error The throwable error that caused the failure
     */
    override fun invoke(error: Throwable) {
        // Unlike handleCollectUserError, pendingOperation is not cleared here; the message is
        // shown before the screen returns to Idle.
        Timber.e(error, "Failed to init BankID process!")
        viewModel.showError(error)
        viewModel.setScreenState(UiState.Idle())
    }
}
