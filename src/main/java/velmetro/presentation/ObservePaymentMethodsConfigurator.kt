/*
 * Sets up the payment-methods flow so that the update handler writes each emitted list into the
 * view model, while errors are only logged.
 */
package velmetro.presentation

import app.usecase.FlowUseCase
import app.model.card.PaymentMethodBiometryData

internal class ObservePaymentMethodsConfigurator(
    private val viewModel: VelmetroViewModel,
) : (FlowUseCase.Options.Builder<List<PaymentMethodBiometryData>>) -> Unit {

    override fun invoke(options: FlowUseCase.Options.Builder<List<PaymentMethodBiometryData>>) {
        options.onNext = PaymentMethodsUpdateHandler(viewModel)
        options.onError = ObservePaymentMethodsErrorHandler
    }

}
