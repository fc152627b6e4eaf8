package wash

import errors.ErrorMapper
import time.UiState

internal class PaymentMethodsErrorHandler(private val viewModel: PaymentMethodsViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val retry = FetchPaymentMethodsAction(viewModel)
        // The session repository is passed along so the error mapper can use it when building the
        // message.
        val message = ErrorMapper.toUiError(error, viewModel.sessionRepository)
        // The retry refetches all payment methods.
        viewModel.productsState.value = UiState.Error(message = message, retry = retry)
    }
}
