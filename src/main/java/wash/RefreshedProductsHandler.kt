/*
 * Success callback for a refresh that publishes any list as content, including an empty one,
 * without navigating.
 */
package wash

import app.wash.WashProduct

import time.UiState
import timber.log.Timber

class RefreshedProductsHandler(val viewModel: WashViewModel) : (List<WashProduct>) -> Unit {
    override fun invoke(products: List<WashProduct>) {
        viewModel.products.value = UiState.Content(products)
        Timber.d("Did refresh purchased products.")
    }
}
