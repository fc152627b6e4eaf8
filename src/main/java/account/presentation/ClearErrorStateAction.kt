/*
 * Success callback that returns bankIdState to Idle with no payload, clearing any earlier Loading
 * or Error.
 */
package account.presentation

import time.UiState

class ClearErrorStateAction(
    private val viewModel: SessionViewModel
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        viewModel.bankIdState.value = UiState.Idle(null)
    }
}
