/*
 * Failure callback for fetching purchased wash products. It logs the throwable and sets the
 * entry-point load state to an error whose retry refreshes products.
 */
package wash

import time.UiState
import timber.log.Timber

class FetchPurchasedWashFailureHandler(val viewModel: WashViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to fetch purchased wash products!")
        viewModel.entryPointLoadState.value = UiState.Error(retry = FetchActiveWashesFunction(viewModel))
    }
}
