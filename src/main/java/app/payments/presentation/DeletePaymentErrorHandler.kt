package app.payments.presentation

import androidx.lifecycle.viewModelScope
import app.errors.mapError
import timber.log.Timber
import app.message.DismissibleMessage
import time.UiState
import time.UiText

class DeletePaymentErrorHandler(private val viewModel: PaymentMethodsViewModel) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Timber.e(p1, "Failed to delete payment method!")
        // Error text comes from the user session plus the delete-specific mapper.
        val map: UiText = p1.mapError(viewModel.userSession, DeleteErrorMapper.instance)
        val message = DismissibleMessage(text = map)
        viewModel.paymentMethodsState.invokeInScope(viewModel.viewModelScope, message)
        // After the message is posted, the delete state goes back to Idle.
        viewModel.deleteCardState.value = UiState.Idle(null)
    }
}
