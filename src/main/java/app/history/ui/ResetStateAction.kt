/*
 * Sets a detail view model's content state back to loading when invoked.
 */
package app.history.ui

import time.UiState

class ResetStateAction(
    val viewModel: PurchaseDetailViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.contentState.value = UiState.Loading()
    }
}
