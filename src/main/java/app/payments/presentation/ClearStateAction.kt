/*
 * A callback that sets the payment methods view model's delete-card state to Loading.
 */
package app.payments.presentation

import time.UiState

class ClearStateAction(private val viewModel: PaymentMethodsViewModel) : () -> Unit {

  override fun invoke() {

    viewModel.deleteCardState.value = UiState.Loading()
  }
}
