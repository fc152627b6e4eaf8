package wash

import androidx.lifecycle.viewModelScope
import errors.ErrorMapper2
import app.message.DismissibleMessage
import time.UiState

class FleetCardPaymentErrorHandler(val viewModel: WashViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Unlike ClearErrorAction, a failure sets fetchState to idle, then shows a dismissible
        // message mapped with purchase errors.
        viewModel.fetchState = UiState.Idle(null)
        val message = ErrorMapper2.map(error, viewModel.sessionRepository, PurchaseErrorMapper(viewModel))
        viewModel.vehicleRepository.invokeInScope(viewModel.viewModelScope, DismissibleMessage(message))
    }
}
