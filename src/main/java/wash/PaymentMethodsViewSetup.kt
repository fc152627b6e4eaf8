package wash

import app.usecase.UseCase

class PaymentMethodsViewSetup(private val viewModel: PaymentMethodsViewModel) : (UseCase.UseCaseConfig.Builder) -> Unit {
    /**
     * Loading on start, the list plus the new-card option on success, a retryable error on
     * failure.
     */
    override fun invoke(config: UseCase.UseCaseConfig.Builder) {
        config.onStart = ClearPaymentMethodsAction(viewModel)
        config.onSuccess = PaymentMethodsLoadedLambda(viewModel)
        config.onError = PaymentMethodsErrorHandler2(viewModel)
    }
}
