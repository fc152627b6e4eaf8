/*
 * Start callback that puts the view model's UI state into loading.
 */
package wash

import time.UiState

internal class ResetSelectedPaymentAction(private val viewModel: WashProductsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.uiState.value = UiState.Loading()
    }
}
