package mobility.presentation

import androidx.lifecycle.viewModelScope
import app.error.ErrorMapper
import app.event.MobilityEvent
import app.message.DismissibleMessage
import app.mobility.nav.Route
import app.usecase.UseCase
import time.UiState

class ViewModelConfigurator(private val viewModel: MobilityViewModel) :
    (UseCase.Config.Builder) -> Unit {
    override fun invoke(builder: UseCase.Config.Builder) {
        // Clears the selection before the use case runs.
        builder.onStart = ResetSelectionAction(viewModel)

        // On failure, clear the pending dialog first, then show the mapped error as a dismissible
        // message.
        builder.onError = { error: Throwable ->
            viewModel.pendingDialog.value = UiState.Idle(null)

            viewModel.contentState.invokeInScope(
                scope = viewModel.viewModelScope,
                useCase = DismissibleMessage(
                    message = ErrorMapper.mapError(error, viewModel.bookingRepository),
                ),
            )
        }

        // On success, track the cancellation, clear the dialog, then go to the cancelled-booking
        // route.
        builder.onSuccess = {
            viewModel.analytics.track(MobilityEvent.RentalBookingCanceled)
            viewModel.pendingDialog.value = UiState.Idle()

            viewModel.navigator.invokeInScope(
                scope = viewModel.viewModelScope,
                useCase = Route.BookingCancelledRoute,
            )
        }
    }
}
