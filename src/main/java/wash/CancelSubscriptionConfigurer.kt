package wash

import app.usecase.UseCase

/**
 * Wires start, success and error handlers for the cancellation; only the error handler needs
 * transactionId, for its log line.
 */
class CancelSubscriptionConfigurer(
    private val viewModel: WashProductsViewModel,
    private val transactionId: String
) : Function1<UseCase.UseCaseConfig.Builder<Any?, Any?>, Unit> {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<Any?, Any?>) {
        config.onStart = CancelSubscriptionStartHandler(viewModel)
        config.onSuccess = CancelSubscriptionSuccessHandler(viewModel)
        config.onError = CancelSubscriptionErrorHandler2(viewModel, transactionId)
    }
}
