/*
 * Configures the payment-methods fetch: loading on start, the list plus a new-card option on
 * success, and an error with retry on failure.
 */
package wash

import app.usecase.UseCase
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

class PaymentMethodsViewSetup(private val viewModel: PaymentMethodsViewModel) : (UseCase.UseCaseConfig.Builder<List<PaymentMethod>>) -> Unit {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<List<PaymentMethod>>) {
        // All three callbacks write transactionFlow, so the last one to run sets the state.
        config.onStart = ClearPaymentMethodsAction(viewModel)
        config.onSuccess = PaymentMethodsLoadedLambda(viewModel)
        config.onError = PaymentMethodsErrorHandler2(viewModel)
    }
}
