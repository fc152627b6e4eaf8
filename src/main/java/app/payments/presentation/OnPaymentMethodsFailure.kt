/*
 * Error callback for the payment-methods fetch. It logs the throwable and maps it to a message
 * through the view model's NetworkErrorMapper. It then publishes UiState.Error with a retry action
 * bound to the same view model.
 */
package app.payments.presentation

import timber.log.Timber
import time.UiState

class OnPaymentMethodsFailure(
        val viewModel: PaymentMethodsViewModel,
) : Function1<Throwable, Unit> {

    override operator fun invoke(error: Throwable) {
        Timber.e(error, "Failed to fetch payment methods!")
        val retry = FetchPaymentMethodsReference(viewModel)
        val paymentMethodResource = viewModel.userSession.toErrorMessage(error, null)
        viewModel.paymentMethodsUiState.value = UiState.Error(message = paymentMethodResource, retry = retry)
    }
}
