/*
 * On any failure, sets the view model's error state to an error whose retry reloads the
 * subscription's product detail.
 */
package wash

import app.wash.WashProduct
import time.UiState

internal class CancelSubscriptionErrorHandler(
    private val viewModel: WashViewModel,
    private val subscription: WashProduct
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val retry = CancelSubscriptionAction(viewModel, subscription)
        viewModel.errorState.value = UiState.Error(retry = retry)
    }
}
