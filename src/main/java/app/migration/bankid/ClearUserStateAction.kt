package app.migration.bankid

import time.UiState

/**
 * Invoked when collecting the user from BankID starts.
 *
 * Sets the screen state to Loading.
 */
class ClearUserStateAction(
    private val viewModel: MigrationViaBankIdViewModel
) : () -> Unit {
    /**
     * Called when the user collection operation starts.
     *
     * Sets the screen state to Loading.
     */
    override fun invoke() {
        // Loading stays until UserStatusHandler or handleCollectUserError sets the screen back to
        // Idle.
        viewModel.setScreenState(UiState.Loading())
    }
}
