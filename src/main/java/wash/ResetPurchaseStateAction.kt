/*
 * Callable that resets the purchase view model's selected payment state to loading.
 */
package wash

import time.UiState

internal class ResetPurchaseStateAction(val viewModel: PurchaseViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.selectedPaymentState.value = UiState.Loading()
    }
}
