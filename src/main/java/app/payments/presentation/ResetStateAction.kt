/*
 * Sets the view model's transaction state to a new Loading value on each call.
 */
package app.payments.presentation

import time.UiState

class ResetStateAction(private val viewModel: PaymentMethodsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.transactionState.value =
            UiState.Loading()
    }
}
