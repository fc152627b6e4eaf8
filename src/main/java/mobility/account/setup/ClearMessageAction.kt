package mobility.account.setup

import time.UiState

/**
 * Action that sets the view to its loading state.
 */
internal class ClearMessageAction(
    private val viewModel: MobilityAccountSetupViewModel,
) : () -> Unit {
    override fun invoke() {
        // Overwrites whatever message state is present, dropping any earlier result.
        viewModel.updateMessage(newMessageState = UiState.Loading())
    }
}
