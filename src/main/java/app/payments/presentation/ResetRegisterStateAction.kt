/*
 * The start callback for a registration, which sets the view model's shared state to Loading.
 */
package app.payments.presentation

import time.UiState

class ResetRegisterStateAction(private val viewModel: PaymentsViewModel) : () -> Unit {

  override fun invoke() {

    viewModel.uiState.value = UiState.Loading()
  }
}
