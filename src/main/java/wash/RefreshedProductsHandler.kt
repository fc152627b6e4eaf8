package wash

import time.UiState
import timber.log.Timber

class RefreshedProductsHandler(val viewModel: WashViewModel2) : (List<*>) -> Unit {
    override fun invoke(products: List<*>) {
        // Unlike the first load, a refresh only updates the list and never navigates.
        viewModel.productsState.value = UiState.Content(products)
        Timber.d("Did refresh purchased products.")
    }
}
