package app.payments.presentation

import androidx.lifecycle.viewModelScope
import app.event.CardEntrySource
import app.message.DismissibleMessage
import app.model.card.NewFleetCard
import app.usecase.UseCase
import errors.toErrorText
import timber.log.Timber
import time.UiState

class RegisterFleetCardError(
  private val viewModel: PaymentsViewModel,
  private val request: NewFleetCard,
  private val entrySource: CardEntrySource.EntrySource
) : (Throwable) -> Unit {

  override fun invoke(e: Throwable) {
    // Logged with the throwable so the stack trace is kept.
    Timber.e(e, "Failed to register fleet card!")

    val error = e.toErrorText(
      navigator = viewModel.paymentsNavigator,
      onLocationChanged = viewModel.cardRepository::setCurrentLocation
    )

    viewModel.uiState.value = UiState.Error(
      message = error,
      retry = RegisterFleetCardAction(
        viewModel = viewModel,
        request = request,
        entrySource = entrySource
      )
    )

    // The same error text is also sent as a dismissible message.
    UseCase.invokeInScope(
      useCase = viewModel.fleetRepository,
      scope = viewModel.viewModelScope,
      param = DismissibleMessage(error)
    )

    viewModel.uiState.value = UiState.Content(Unit)
  }
}
