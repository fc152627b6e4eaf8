package mobility.rent.singletons

import app.usecase.FlowUseCase

/**
 * Reloads the payment methods each time the payment gate reports a change (a card added).
 */
internal class MobilityRestartAction(
    private val viewModel: PaymentViewModel,
) : (FlowUseCase.Options.Builder<Unit>) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<Unit>) {
        builder.onNext = { viewModel.loadPaymentMethods() }
    }
}
