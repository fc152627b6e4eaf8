/*
 * Handles a failed fleet card registration. It logs the throwable and maps it to a user message,
 * falling back to a generic string. It then publishes an Error state whose retry reruns the same
 * registration, shows the message as a dismissible message and finally sets the state back to
 * Content.
 */
package app.payments.presentation

import androidx.lifecycle.viewModelScope
import app.event.CardEntrySource
import app.message.DismissibleMessage
import app.model.card.NewFleetCard
import app.usecase.UseCase
import se.q8.mobileapp.R
import time.UiText
import timber.log.Timber
import time.UiState

class RegisterFleetCardError(
  private val viewModel: PaymentsViewModel,
  private val request: NewFleetCard,
  private val entrySource: CardEntrySource.EntrySource
) : (Throwable) -> Unit {

  override fun invoke(e: Throwable) {
    Timber.e(e, "Failed to register fleet card!")

    // toErrorMessage gets the generic error text as its fallback along with the payment error
    // mapping. If it still returns null, the !! throws.
    val error = viewModel.paymentsNavigator.toErrorMessage(
      e, UiText.Dynamic(R.string.error_generic), PaymentErrorMappingAdapter(viewModel.cardRepository)
    )!!

    viewModel.uiState.value = UiState.Error(
      message = error,
      retry = RegisterFleetCardAction(
        viewModel = viewModel,
        request = request,
        entrySource = entrySource
      )
    )

    UseCase.invokeInScope(
      useCase = viewModel.fleetRepository,
      scope = viewModel.viewModelScope,
      arg = DismissibleMessage(error)
    )

    // Sets Content within the same call right after the message has been handed off, so the state
    // ends as Content rather than Error.
    viewModel.uiState.value = UiState.Content(Unit)
  }
}
