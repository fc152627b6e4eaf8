/*
 * Receives a loaded product list and publishes it as the view model's UI state through the
 * toUiState conversion.
 */
package app.history.ui

import purchase.model.PurchaseProduct
import time.UiState
import time.toUiState

class ItemsLoadedHandler(private val viewModel: PurchaseDetailViewModel)
    : (List<PurchaseProduct>) -> Unit {
    override fun invoke(items: List<PurchaseProduct>) {
        viewModel.uiState.value = items.toUiState()
    }
}
