package mobility.rent.singletons

import app.event.MobilityEvent
import app.message.DismissibleMessage
import app.mobility.nav.MobilityRoute
import app.network.errors.ErrorMapper
import app.usecase.UseCase.Callbacks.UseCaseConfigBuilder
import androidx.lifecycle.viewModelScope
import time.UiState

class ConfigureWizardCallbacks(private val receiver: RentalWizardViewModel) :
    (UseCaseConfigBuilder) -> Unit {
    override fun invoke(builder: UseCaseConfigBuilder) {
        with(builder) {
            // ⏳ Before loading
            onStart {
                receiver.pendingResult.value = UiState.Loading()
            }
            // ❌ On error
            onError { error ->
                val text = ErrorMapper.map(error, receiver.resources)
                receiver.pendingResult.value = UiState.Error(message = text)
                // The mapped error is both kept in pendingResult and shown as a dismissible
                // message.
                receiver.paymentRepository.invokeInScope(receiver.viewModelScope, DismissibleMessage(text))
            }

            // ✅ On success
            onSuccess { dto ->
                receiver.analytics.dispatch(MobilityEvent.BookedCar)
                // Idle replaces Loading before navigating to the confirmation route; the returned
                // dto itself is not used.
                receiver.pendingResult.value = UiState.Idle(null)
                receiver.carRepository.invokeInScope(receiver.viewModelScope, MobilityRoute.RentalConfirmedRoute)
            }
        }
    }
}
