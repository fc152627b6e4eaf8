package mobility.account.setup

import time.UiState

/**
 * Action class responsible for setting the UI state to a loading state.
 *
 * @property viewModel The ViewModel managing the UI state.
 */
internal class ResetWelcomeBackStateAction(
    private val viewModel: MobilityAccountSetupViewModel
) : () -> Unit {
    override fun invoke() {
        // Creates a new Loading state on each call rather than reusing one.
        viewModel.updateMessage(UiState.Loading())
    }
}
