package wash

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import time.UiState

class FleetCardPaymentErrorHandler(val viewModel: WashViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Unlike ClearErrorAction, a failure sets offersState to idle, then shows a dismissible
        // message mapped with purchase errors.
        viewModel.offersState.value = UiState.Idle(null)
        val message = viewModel.sessionRepository.toErrorMessage(error, null, PurchaseErrorMapper(viewModel)) ?: return
        viewModel.vehicleRepository.launch(viewModel.viewModelScope, DismissibleMessage(message))
    }
}
