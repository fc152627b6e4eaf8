/*
 * Callback that sets the view model's message state to UiState.Loading when invoked.
 */
package mobility.account.setup

import time.UiState

internal class ResetStateAction2(
    private val viewModel: MobilityAccountSetupViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.updateMessage(UiState.Loading())
    }
}
