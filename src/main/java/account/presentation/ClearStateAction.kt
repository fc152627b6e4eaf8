/*
 * Sets the account view model's UI state to Loading each time it runs.
 */
package account.presentation

import time.UiState

class ClearStateAction(
    private val viewModel: AccountViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.setUiState(UiState.Loading<Unit>())
    }
}
