package app.payments.presentation

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import errors.ErrorMapper
import timber.log.Timber
import time.UiState

class RenameErrorHandler(private val viewModel: PaymentMethodsViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable, "Failed to rename payment method!")
        // The mapped error goes to paymentMethodsState first, then the list is reloaded and the
        // transaction state returns to Idle(null).
        val message = DismissibleMessage(ErrorMapper(throwable, viewModel.userSession))
        viewModel.paymentMethodsState.invoke(viewModel.viewModelScope, message)
        viewModel.fetchPaymentMethods()
        viewModel.transactionState.value = UiState.Idle(null)
    }
}
