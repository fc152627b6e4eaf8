package mobility.account.setup

import time.UiState

class ClearStateAction(private val viewModel: MobilityAccountSetupViewModel): () -> Unit {
    /**
     * Moves the message state to Loading, not Idle, before work starts.
     */
    override fun invoke() {
        viewModel.updateMessage(
            UiState.Loading()
        )
    }
}
