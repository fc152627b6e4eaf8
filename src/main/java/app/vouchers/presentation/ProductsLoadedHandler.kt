package app.vouchers.presentation

import app.model.FreeProduct
import time.UiState

/**
 * Accepts a list of free products and updates the screen's ui state with contents.
 */
internal class ProductsLoadedHandler(
    private val viewModel: FreeProductsViewModel,
) : (List<FreeProduct>) -> Unit {
    /**
     * An empty list still becomes Content, never Error or Loading.
     */
    override fun invoke(products: List<FreeProduct>) {
        viewModel.uiState.value = UiState.Content(products)
    }
}
