/*
 * Turns a failed payment-methods fetch into an error state whose retry restarts the whole fetch.
 */
package wash

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState

internal class PaymentMethodsErrorHandler2(private val viewModel: PaymentMethodsViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val uiError = viewModel.repository.toErrorMessage(error, null)
        // FetchPaymentMethodsRef relaunches the use case, so onStart sets loading again before the
        // new result.
        val retry = FetchPaymentMethodsRef(viewModel)
        val errorState = UiState.Error<List<PaymentMethod>>(
            message = uiError,
            retry = retry
        )
        viewModel.transactionFlow.value = errorState
    }
}
