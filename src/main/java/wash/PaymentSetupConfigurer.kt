package wash

import app.usecase.UseCase

/**
 * Routes the payment-method fetch through start, loaded and error handlers, all bound to the same
 * view model.
 */
class PaymentSetupConfigurer(
    private val viewModel: WashViewModel
) : Function1<UseCase.UseCaseConfig.Builder<Any?, Any?>, Unit> {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<Any?, Any?>) {
        config.onStart = FetchPaymentMethodsOnStart(viewModel)
        config.onSuccess = PaymentMethodsLoadedHandler(viewModel)
        config.onError = PaymentMethodsErrorHandler(viewModel)
    }
}
