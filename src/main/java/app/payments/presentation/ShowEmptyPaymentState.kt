/*
 * No-argument action that sets the add-card view model's errorState to Loading.
 */
package app.payments.presentation

import time.UiState

class ShowEmptyPaymentState(
        val viewModel: AddBankCardViewModel,
) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.errorState.value = UiState.Loading()
    }
}
