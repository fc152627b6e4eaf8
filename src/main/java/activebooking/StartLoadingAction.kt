package activebooking

import androidx.lifecycle.viewModelScope
import app.mobility.nav.Route
import app.event.MobilityEvent
import time.UiState

internal class StartLoadingAction(
  private val viewModel: EndRentalViewModel
) : (Unit) -> Unit {

  /**
   * Runs on success. It announces the ended rental, resets error and loading, then navigates to
   * the ended-rental route.
   */
  override fun invoke(results: Unit) {
    viewModel.events.send(MobilityEvent.RentalBookingEnded)
    viewModel._errorState.value = UiState.Idle(null)
    viewModel.isLoading.value = UiState.Idle(null)
    viewModel.navigationUseCase.invokeInScope(viewModel.viewModelScope, Route.RentalEndedRoute)
  }
}
