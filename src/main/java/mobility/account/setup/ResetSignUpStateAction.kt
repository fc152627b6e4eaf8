package mobility.account.setup

import time.UiState

/**
 * Action class that sets the UI state to a loading state when the operation starts.
 *
 * Used by [WelcomeBackActionsConfigurator].
 *
 * @property viewModel The ViewModel that manages the state.
 */
internal class ResetSignUpStateAction(
    private val viewModel: MobilityAccountSetupViewModel,
) : () -> Unit {
    override fun invoke() {
        // Runs when the use case starts. Success or error handlers later replace this with Idle.
        viewModel.updateMessage(UiState.Loading())
    }
}
