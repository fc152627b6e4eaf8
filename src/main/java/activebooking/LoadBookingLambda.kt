/*
 * On success, this dispatches CarLocked through the navigator and resets unlockState to Idle. It
 * then runs viewModel.resources with Up in the view model's scope, in that order.
 */
package activebooking

import androidx.lifecycle.viewModelScope
import app.event.MobilityEvent
import app.usecase.UseCase
import nav.destination.Up
import time.UiState

internal class LoadBookingLambda(private val viewModel: ActiveRentalViewModel) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        viewModel.navigator.dispatch(MobilityEvent.CarLocked)
        viewModel.unlockState.value = UiState.Idle(null)
        UseCase.invokeInScope(
            viewModel.resources,
            viewModel.viewModelScope,
            Up,
        )
    }
}
