/*
 * Start callback that puts the view model's message state into Loading before the work runs.
 */
package mobility.account.setup

import time.UiState

internal class ResetStateAction(
    private val viewModel: MobilityAccountSetupViewModel
) : (() -> Unit) {

    override fun invoke() {
        val initial = UiState.Loading<Unit>()
        viewModel.updateMessage(initial)
    }
}
