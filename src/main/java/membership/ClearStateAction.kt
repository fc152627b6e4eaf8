/*
 * Sets the view model's shared UI state to Loading when invoked.
 */
package membership

import time.UiState

class ClearStateAction(
    private val viewModel: MembershipViewModel,
): () -> Unit {
    override fun invoke() {
        viewModel.uiState.value = UiState.Loading<Unit>()
    }
}
