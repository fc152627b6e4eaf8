package app.migration.bankid

import time.UiState

/**
 * Sets the screen state to [UiState.Loading] when the QR code request starts.
 *
 * @param viewModel The current view model from which to call [MigrationViaBankIdViewModel.setScreenState].
 */
class MigrationResetStateAction(
    private val viewModel: MigrationViaBankIdViewModel
) : () -> Unit {

    /**
     * Used as onStart. The success and error handlers both set the state back to Idle.
     */
    override fun invoke() {
        viewModel.setScreenState(UiState.Loading())
    }
}
