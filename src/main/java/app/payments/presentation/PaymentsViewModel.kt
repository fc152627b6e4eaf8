/*
 * Holds the fleet card form's shared state: the card number text, its maximum length and a
 * UiState. It exposes its injected collaborators as public properties so the registration action
 * and its callbacks can reach them through the view model. Navigation runs through registerUseCase
 * in viewModelScope.
 */
package app.payments.presentation

import android.content.res.Resources
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import nav.destination.Up
import nav.destination.GrandParent
import app.events.dispatch.EventListener
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import navigation2.ResourceProvider
import payment.errors.PaymentErrorMapper
import payments.usecase.SubmitFleetCardPinUseCase
import se.q8.mobileapp.R
import time.UiState

class PaymentsViewModel(
  val resources: Resources,
  val paymentsNavigator: NetworkErrorMapper,
  val cardRepository: PaymentErrorMapper,
  val fleetRepository: ShowMessageUseCase,
  val registerUseCase: ResourceProvider,
  val deleteUseCase: SubmitFleetCardPinUseCase,
  val analytics: EventListener
) : ViewModel() {

  /**
   * Read once from an integer resource when the view model is created, so it does not change while
   * the view model lives.
   */
  val maxLength = resources.getInteger(R.integer.fleet_card_number_max_length)
  val cardNumberState = mutableStateOf("")
  /**
   * Starts as Content. ResetRegisterStateAction sets it to Loading when a registration starts, and
   * both the success and error handlers end by setting Content again.
   */
  val uiState = mutableStateOf<UiState<Unit>>(UiState.Content(Unit))

  /**
   * Empties the card number whatever string is passed in.
   */
  fun clearCardNumberError(cardNumber: String) {
    cardNumberState.value = ""
  }

  /**
   * Runs registerUseCase with the Up destination in viewModelScope, so the call is tied to this
   * view model's lifetime.
   */
  fun navigateBack() = registerUseCase(viewModelScope, Up)

  /** Closes both card sheets, back to the card list. */
  fun navigateBackToCardList() = registerUseCase(viewModelScope, GrandParent)
}
