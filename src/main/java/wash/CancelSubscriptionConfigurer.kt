/*
 * Builds the config for a cancel-subscription call that returns Unit. Start resets the selected
 * payment, success goes to PaymentMethodSelectedHandler, and errors go to
 * CancelSubscriptionErrorHandler2 with the transaction id.
 */
package wash

import app.usecase.UseCase

internal class CancelSubscriptionConfigurer(
    private val viewModel: WashProductsViewModel,
    private val transactionId: String
) : Function1<UseCase.UseCaseConfig.Builder<Unit>, Unit> {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<Unit>) {
        config.onStart = ResetSelectedPaymentAction(viewModel)
        config.onSuccess = PaymentMethodSelectedHandler(viewModel)
        config.onError = CancelSubscriptionErrorHandler2(viewModel, transactionId)
    }
}
