/*
 * Function object that, when invoked, sets the view model's message state to loading.
 */
package mobility.account.setup

import time.UiState

internal class ClearStateAction(private val viewModel: MobilityAccountSetupViewModel): () -> Unit {
    override fun invoke() {
        viewModel.updateMessage(
            UiState.Loading()
        )
    }
}
