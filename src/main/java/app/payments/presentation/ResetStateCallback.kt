/*
 * Success hook that returns the view model's transaction state to idle and ignores the result.
 */
package app.payments.presentation

import time.UiState

class ResetStateCallback(
    private val viewModel: PaymentMethodsViewModel
) : (Unit) -> Unit {

    override fun invoke(p1: Unit) {
        viewModel.transactionState.value = UiState.Idle(null)
    }
}
