/*
 * Sets up a flow of payment-method biometry data. Each emitted list replaces
 * WashViewModel.paymentMethodsState and is logged. Errors are only logged, so the state keeps the
 * last list that was received.
 */
package wash

import app.usecase.FlowUseCase
import app.model.card.PaymentMethodBiometryData
import timber.log.Timber
internal class PaymentMethodsBuilderInit(
    private val screenModel: WashViewModel,
) : Function1<FlowUseCase.Options.Builder<List<PaymentMethodBiometryData>>, Unit> {
    override fun invoke(builder: FlowUseCase.Options.Builder<List<PaymentMethodBiometryData>>) {
        builder.apply {
            onNext = { info ->
                screenModel.paymentMethodsState.value = info
                Timber.d("Did update payment methods biometry data to: %s", info)
            }
            onError = { e ->
                Timber.e(e, "Failed to observe payment methods biometry data!")
            }
        }
    }
}
