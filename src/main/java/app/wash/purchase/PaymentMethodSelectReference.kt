/*
 * Callback that passes a chosen PaymentMethod to the view model's selectPaymentMethod, always with
 * false as the second argument.
 */
package app.wash.purchase

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import wash.WashViewModel

class PaymentMethodSelectReference(
    private val receiver: WashViewModel
) : kotlin.Function1<PaymentMethod, kotlin.Unit> {
    override fun invoke(paymentMethod: PaymentMethod) {
        receiver.selectPaymentMethod(paymentMethod, false)
    }
}
