/*
 * A success callback that ignores its Unit result and sets the payment methods view model's
 * delete-card state to Idle(null).
 */
package app.payments.presentation

import time.UiState

class SubmitStateAction(private val viewModel: PaymentMethodsViewModel) : (Unit) -> Unit {

  override fun invoke(it: Unit) {

    viewModel.deleteCardState.value = UiState.Idle(null)
  }
}
