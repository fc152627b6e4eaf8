/*
 * Replaces the view model's error state with a Loading state that carries a compound header.
 */
package mobility.presentation

import time.UiState
import time.UiText

class ResetErrorTextAction(
    private val viewModel: MobilityViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.errorState.value = UiState.Loading(header = UiText.Compound(separator = ": "))
    }
}
