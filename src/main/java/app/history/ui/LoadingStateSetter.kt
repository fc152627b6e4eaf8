/*
 * When invoked, replaces the view model's UI state with a loading state carrying the
 * receipts-loading string resource.
 */
package app.history.ui

import se.q8.mobileapp.R
import time.UiState
import time.UiText

class LoadingStateSetter(private val viewModel: PurchaseDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.uiState.value = UiState.Loading(message = UiText.Dynamic(R.string.receipts_loading))
    }
}
