package velmetro.presentation

import app.usecase.FlowUseCase

internal class ObservePaymentMethodsConfigurator(
    private val viewModel: VelmetroViewModel,
) : (FlowUseCase.Options.Builder) -> Unit {

    /**
     * Each emission replaces the pending status; stream errors are only logged.
     */
    override fun invoke(options: FlowUseCase.Options.Builder) {
        options.onNext = PaymentMethodsUpdateHandler(viewModel)
        options.onError(ObservePaymentMethodsErrorHandler)
    }

}
