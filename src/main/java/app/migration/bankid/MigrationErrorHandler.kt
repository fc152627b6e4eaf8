package app.migration.bankid

import timber.log.Timber
import time.UiState

/**
 * Handles a failed account migration. This callback logs the [error], resets the screen state
 * to [UiState.Idle], and calls [MigrationViaBankIdViewModel.showError] to display the error message.
 */
class MigrationErrorHandler(
    private val viewModel: MigrationViaBankIdViewModel
) : (Throwable) -> Unit {

    /**
     * Log first, then leave the busy state by setting Idle, then show the error.
     */
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to migrate account!")

        viewModel.setScreenState(UiState.Idle<Unit>())
        viewModel.showError(error)
    }
}
