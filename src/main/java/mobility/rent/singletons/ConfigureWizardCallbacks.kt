/*
 * Links the booking request to the wizard's pendingResult state. While the request runs the state
 * is Loading. On failure it becomes Error and a dismissible message is shown. On success it
 * becomes Idle, an analytics event is sent and the rental confirmed route is passed on.
 */
package mobility.rent.singletons

import app.event.MobilityEvent
import app.message.DismissibleMessage
import app.mobility.nav.Route
import app.usecase.UseCase
import se.q8.mobileapp.R
import time.UiText
import androidx.lifecycle.viewModelScope
import time.UiState

class ConfigureWizardCallbacks(private val receiver: RentalWizardViewModel) :
    (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        with(builder) {
            // ⏳ Before loading
            onStart = {
                receiver.pendingResult.value = UiState.Loading()
            }
            // ❌ On error
            onError = { error ->
                val text = receiver.resources.toErrorMessage(error, null) ?: UiText.Dynamic(R.string.error_generic)
                receiver.pendingResult.value = UiState.Error(message = text)
                receiver.paymentRepository.invokeInScope(receiver.viewModelScope, DismissibleMessage(text))
            }

            // ✅ On success
            onSuccess = { dto ->
                receiver.analytics.dispatch(MobilityEvent.BookedCar)
                receiver.pendingResult.value = UiState.Idle(null)
                receiver.carRepository.invokeInScope(receiver.viewModelScope, Route.RentalConfirmedRoute)
            }
        }
    }
}
