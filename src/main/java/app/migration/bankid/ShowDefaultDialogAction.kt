/*
 * Callback that puts the migration view model's screen state into Loading.
 */
package app.migration.bankid

import time.UiState

class ShowDefaultDialogAction(
    private val viewModel: MigrationViaBankIdViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.setScreenState(UiState.Loading<Unit>())
    }
}
