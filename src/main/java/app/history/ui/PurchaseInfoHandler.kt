/*
 * Stores loaded purchase info as the view model's content state, then runs the view model's
 * use-case runner in its scope with the detail route.
 */
package app.history.ui

import androidx.lifecycle.viewModelScope
import purchase.model.PurchaseInfo
import time.UiState

class PurchaseInfoHandler(private val viewModel: PurchaseDetailViewModel): (PurchaseInfo) -> Unit {
    override fun invoke(purchaseInfo: PurchaseInfo) {
        viewModel.contentState.value = UiState.Content(purchaseInfo)
        viewModel.useCaseRunner.invokeInScope(viewModel.viewModelScope, HistoryRoute.DetailRoute)
    }
}
