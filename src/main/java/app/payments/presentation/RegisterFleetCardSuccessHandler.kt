/*
 * Handles a successful fleet card registration. It dispatches a card-registered analytics event
 * tagged as a fleet card with its entry source, navigates to GrandParent through the use case and
 * sets the state to Content.
 */
package app.payments.presentation

import androidx.lifecycle.viewModelScope
import app.event.CardEntrySource
import app.usecase.UseCase
import nav.destination.GrandParent
import time.UiState

class RegisterFleetCardSuccessHandler(
  private val viewModel: PaymentsViewModel,
  private val entrySource: CardEntrySource.EntrySource
) : (Unit) -> Unit {

  override fun invoke(it: Unit) {

    viewModel.analytics.dispatch(
      event = CardEntrySource.CardRegistered(
        cardClass = CardEntrySource.Type.FLEET_CARD,
        source = entrySource
      )
    )

    // GrandParent is the same target navigateBackToCardList uses, so success closes both card
    // sheets. The call runs in viewModelScope.
    UseCase.invokeInScope(
      useCase = viewModel.registerUseCase,
      scope = viewModel.viewModelScope,
      arg = GrandParent
    )

    viewModel.uiState.value = UiState.Content(Unit)
  }
}
