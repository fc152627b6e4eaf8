/*
 * Turns a load failure into a user message through the session repository and shows it in the
 * products state together with a retry.
 */
package wash

import time.UiState

internal class PaymentMethodsErrorHandler(private val viewModel: WashViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val retry = FetchPaymentMethodsAction(viewModel)
        val message = viewModel.sessionRepository.toErrorMessage(error, null)
        viewModel.productsState.value = UiState.Error(message = message, retry = retry)
    }
}
