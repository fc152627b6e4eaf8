package wash

import androidx.lifecycle.viewModelScope
import errors.ErrorMapper2
import app.message.DismissibleMessage
import time.UiState

class WashMigrateErrorHandler(val viewModel: PurchaseViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // The error state is set first; status codes 2013 and 2014 get migration-specific
        // messages.
        viewModel.selectedPaymentState.value = UiState.Error()
        val message = ErrorMapper2.map(error, viewModel.accountRepository, WashMigrateErrorMapper(viewModel))
        viewModel.washRepository.invokeInScope(viewModel.viewModelScope, DismissibleMessage(message))
    }
}
