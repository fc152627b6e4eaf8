/*
 * Config that WashViewModel.fetchAvailablePaymentMethods uses for the payment method list. Start,
 * success and error each go to a separate handler that receives the view model.
 */
package wash

import app.usecase.UseCase
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

class PaymentSetupConfigurer(
    private val viewModel: WashViewModel
) : Function1<UseCase.UseCaseConfig.Builder<List<PaymentMethod>>, Unit> {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<List<PaymentMethod>>) {
        config.onStart = ResetPaymentMethodsAction(viewModel)
        config.onSuccess = PaymentMethodsLoadedHandler(viewModel)
        config.onError = PaymentMethodsErrorHandler(viewModel)
    }
}
