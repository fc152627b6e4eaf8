/*
 * Starts a fleet card registration. It launches deleteUseCase in the view model's scope with the
 * new card request, and RegisterFleetCardCallbacks wires up its handlers. RegisterFleetCardError
 * also uses this class as the retry, so a retry repeats the same request and entry source.
 */
package app.payments.presentation

import androidx.lifecycle.viewModelScope
import app.model.card.NewFleetCard
import app.event.CardEntrySource

class RegisterFleetCardAction(
  private val viewModel: PaymentsViewModel,
  private val request: NewFleetCard,
  private val entrySource: CardEntrySource.EntrySource
) : () -> Unit {

  override fun invoke() {
    viewModel.deleteUseCase.launch(
      scope = viewModel.viewModelScope,
      arg = request,
      config = RegisterFleetCardCallbacks(viewModel, entrySource, request)
    )
  }
}
