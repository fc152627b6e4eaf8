/*
 * Sets the account view model to Loading; LogInFlowConfigurer uses it as the start callback.
 */
package account.presentation

import time.UiState

class ResetStateAction(
    private val viewModel: AccountViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.setUiState(UiState.Loading<Unit>())
    }
}
