/*
 * Callable that sets the view model's payment methods state back to Loading.
 */
package app.payments.presentation

import time.UiState

internal class ResetStateAction2(val viewModel: PaymentMethodsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.paymentMethodsUiState.value = UiState.Loading()
    }
}
