/*
 * Configures the callbacks of the car-unlock use case. It moves the view model's unlockState to
 * Loading and back to Idle, and reports the outcome through the view model's navigator, resources
 * and message handler.
 */
package activebooking

import androidx.lifecycle.viewModelScope
import se.q8.mobileapp.R
import time.UiText
import app.event.MobilityEvent
import app.message.DismissibleMessage
import app.mobility.nav.Route
import app.usecase.UseCase
import time.UiState

internal class RentalActionsConfigurer(
    private val viewModel: ActiveRentalViewModel
) : (UseCase.UseCaseConfig.Builder<Unit>) -> kotlin.Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onStart = {
            viewModel.unlockState.value = UiState.Loading()
        }
        // On success the CarUnlocked event is dispatched and the unlock info sheet is opened in
        // the view model's scope.
        builder.onSuccess = {
            viewModel.navigator.dispatch(MobilityEvent.CarUnlocked)
            viewModel.unlockState.value = UiState.Idle(null)
            viewModel.resources.invokeInScope(viewModel.viewModelScope, Route.DoorUnlockInfoSheetRoute)
        }
        builder.onError = { error: Throwable ->
            val networkError = error
            viewModel.unlockState.value = UiState.Idle(null)
            val errorText = viewModel.lockUseCase.toErrorMessage(networkError, null) ?: UiText.Dynamic(R.string.error_generic)
            viewModel.errorHandler.invokeInScope(viewModel.viewModelScope, DismissibleMessage(errorText))
        }
    }
}
