/*
 * Sets the view model's UI to the loading state and does nothing more.
 */
package account.presentation

import time.UiState

internal class ResetStateAction2(
    private val viewModel: AccountViewModel,
) : Function0<Unit> {

    override fun invoke() {
        viewModel.setUiState(UiState.Loading())
    }
}
