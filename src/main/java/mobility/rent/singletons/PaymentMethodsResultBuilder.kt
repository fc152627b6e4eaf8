/*
 * Configures the payment-methods flow options so that emitted lists go to PaymentMethodsMapper for
 * the given PaymentViewModel and errors go to PaymentMethodsErrorLogger.
 */
package mobility.rent.singletons

import app.usecase.FlowUseCase
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

internal class PaymentMethodsResultBuilder(private val source: PaymentViewModel) :
    (FlowUseCase.Options.Builder<List<PaymentMethod>>) -> Unit {
    override fun invoke(it: FlowUseCase.Options.Builder<List<PaymentMethod>>) {
        it.onNext = PaymentMethodsMapper(source)
        it.onError = PaymentMethodsErrorLogger
    }
}
