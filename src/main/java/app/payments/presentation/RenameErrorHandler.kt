/*
 * Error hook for renaming a payment method: it logs the failure, shows a dismissible error
 * message, reloads the payment methods and returns the transaction state to idle.
 */
package app.payments.presentation

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import se.q8.mobileapp.R
import time.UiText
import timber.log.Timber
import time.UiState

class RenameErrorHandler(private val viewModel: PaymentMethodsViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable, "Failed to rename payment method!")
        // toErrorMessage is given the generic error text as its fallback.
        val message = DismissibleMessage(viewModel.userSession.toErrorMessage(throwable, UiText.Dynamic(R.string.error_generic))!!)
        viewModel.paymentMethodsState.invoke(viewModel.viewModelScope, message)
        viewModel.fetchPaymentMethods()
        viewModel.transactionState.value = UiState.Idle(null)
    }
}
