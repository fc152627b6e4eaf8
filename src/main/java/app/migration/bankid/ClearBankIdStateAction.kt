package app.migration.bankid

import time.UiState

/**
 * Invoked when the BankID initialization operation starts.
 *
 * Sets the screen state to Loading.
 */
class ClearBankIdStateAction(
    private val viewModel: MigrationViaBankIdViewModel
) : () -> Unit {
    /**
     * Called when the BankID initialization operation starts.
     *
     * Sets the screen state to Loading.
     */
    override fun invoke() {
        // Loading stays until LaunchBankIdAppAction or InitErrorHandler sets the screen back to
        // Idle.
        viewModel.setScreenState(UiState.Loading())
    }
}
