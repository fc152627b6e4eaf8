/*
 * Start callback that switches the AccountViewModel's UI state to Loading.
 */
package account.presentation

import time.UiState

class ShowLoadingStateAction(
    private val viewModel: AccountViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.setUiState(UiState.Loading())
    }
}
