/*
 * Wires a Unit use case to MobilityViewModel. ResetSelectionAction runs on start. On error, the
 * pending dialog returns to idle and a dismissible message is sent to the content state. On
 * success, the cancellation analytics event is dispatched, the dialog goes idle and the navigator
 * is sent to the booking-cancelled route. Both the message and the navigation are handed over
 * within viewModelScope.
 */
package mobility.presentation

import androidx.lifecycle.viewModelScope
import app.event.MobilityEvent
import app.message.DismissibleMessage
import app.mobility.nav.Route
import app.usecase.UseCase
import se.q8.mobileapp.R
import time.UiState
import time.UiText

class ViewModelConfigurator(private val viewModel: MobilityViewModel) :
    (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onStart = ResetSelectionAction(viewModel)

        // The repository maps the error to a message, with a generic text as fallback. The !!
        // still throws if toErrorMessage returns null.
        builder.onError = { error: Throwable ->
            viewModel.pendingDialog.value = UiState.Idle(null)

            viewModel.contentState.invokeInScope(
                scope = viewModel.viewModelScope,
                arg = DismissibleMessage(
                    message = viewModel.bookingRepository.toErrorMessage(error, UiText.Dynamic(R.string.error_generic))!!,
                ),
            )
        }

        builder.onSuccess = {
            viewModel.analytics.dispatch(MobilityEvent.RentalBookingCanceled)
            viewModel.pendingDialog.value = UiState.Idle()

            viewModel.navigator.invokeInScope(
                scope = viewModel.viewModelScope,
                arg = Route.BookingCancelledRoute,
            )
        }
    }
}
