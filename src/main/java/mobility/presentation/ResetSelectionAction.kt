/*
 * Callback that sets the view model's pending dialog to a loading state whose compound header
 * contains no texts.
 */
package mobility.presentation

import time.UiState
import time.UiText

internal class ResetSelectionAction(val viewModel: MobilityViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.pendingDialog.value = UiState.Loading(
            header = UiText.Compound(*emptyArray<UiText>(), separator = ": "),
        )
    }
}
