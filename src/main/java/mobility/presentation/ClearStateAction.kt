/*
 * Action that sets the entry point view model's screen state back to Loading.
 */
package mobility.presentation

import time.UiState

internal class ClearStateAction(
    private val viewModel: MobilityEntryPointViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.setState(state = UiState.Loading())
    }
}
