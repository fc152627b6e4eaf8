/*
 * Start callback that sets the products state back to loading.
 */
package wash

import time.UiState

internal class ResetPaymentMethodsAction(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.productsState.value = UiState.Loading()
    }
}
