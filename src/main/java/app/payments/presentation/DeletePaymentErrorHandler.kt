/*
 * Handles a failed payment-method deletion. It logs the error and maps it to text through
 * DeleteErrorMapper, with a generic error string as fallback. It then sends that text as a
 * dismissible message and resets deleteCardState to idle.
 */
package app.payments.presentation

import androidx.lifecycle.viewModelScope
import se.q8.mobileapp.R
import timber.log.Timber
import app.message.DismissibleMessage
import time.UiState
import time.UiText

class DeletePaymentErrorHandler(private val viewModel: PaymentMethodsViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to delete payment method!")
        val map: UiText = viewModel.userSession.toErrorMessage(error, UiText.Dynamic(R.string.error_generic), DeleteErrorMapper)!!
        val message = DismissibleMessage(message = map)
        viewModel.paymentMethodsState.invokeInScope(viewModel.viewModelScope, message)
        viewModel.deleteCardState.value = UiState.Idle(null)
    }
}
