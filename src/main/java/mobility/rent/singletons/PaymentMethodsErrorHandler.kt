/*
 * Handles a failed payment-method fetch: it logs the error, turns it into a message through the
 * view model's payment repository, and publishes that message as an Error state.
 */
package mobility.rent.singletons

import time.UiState
import timber.log.Timber

class PaymentMethodsErrorHandler(
    val viewModel: PaymentViewModel
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to fetch payment methods for Mobility!")

        val message = viewModel.paymentRepository.toErrorMessage(error, null)
        viewModel.paymentState.value = UiState.Error(message = message)
    }
}
