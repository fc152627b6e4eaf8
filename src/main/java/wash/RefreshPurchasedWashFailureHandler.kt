/*
 * Failure callback for refreshing purchased products. It logs the error and sets both the products
 * and loading states to errors whose retry refreshes again.
 */
package wash

import time.UiState
import timber.log.Timber

class RefreshPurchasedWashFailureHandler(val viewModel: WashViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to refresh purchased wash products!")
        viewModel.products.value = UiState.Error(retry = PurchasedWashRefreshFunction(viewModel))
        viewModel.loadingState.value = UiState.Error(retry = PurchasedWashRefreshReference(viewModel))
    }
}
