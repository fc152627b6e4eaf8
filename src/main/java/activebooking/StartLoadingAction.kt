/*
 * Runs when the use case succeeds. It dispatches a rental-ended event, resets both the error and
 * loading states to idle, and then navigates to the rental-ended route in the view model's scope.
 */
package activebooking

import androidx.lifecycle.viewModelScope
import app.mobility.nav.Route
import app.event.MobilityEvent
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails
import time.UiState

internal class StartLoadingAction(
  private val viewModel: ActiveBookingViewModel
) : (Unit) -> Unit {

  override fun invoke(results: Unit) {
    viewModel.eventListener.dispatch(MobilityEvent.RentalBookingEnded)
    viewModel.errorState.value = UiState.Idle<ActiveRentalDetails>(null)
    viewModel.isLoading.value = UiState.Idle(null)
    viewModel.userRepository.invokeInScope(viewModel.viewModelScope, Route.RentalEndedRoute)
  }
}
