/*
 * Start callback whose only effect is setting bankIdState to a fresh Loading state.
 */
package account.presentation

import time.UiState

class ResetFormStateAction(
    private val viewModel: SessionViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.bankIdState.value = UiState.Loading<Unit>()
    }
}
