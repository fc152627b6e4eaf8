package wash

import time.UiState
import timber.log.Timber

class RefreshPurchasedWashFailureHandler(val viewModel: WashViewModel2) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to refresh purchased wash products!")
        // Both states show an error, and either retry reruns the same product refresh.
        viewModel.productsState.value = UiState.Error(onRetry = PurchasedWashRefreshFunction(viewModel))
        viewModel.loadingState.value = UiState.Error(onRetry = PurchasedWashRefreshReference(viewModel))
    }
}
