/*
 * Forwards a chosen payment method to the view model's selectPaymentMethod, always passing false
 * as the second argument.
 */
package app.velmetro.ui

import velmetro.presentation.VelmetroViewModel
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

class PaymentMethodSelectRef(private val receiver: VelmetroViewModel) : (PaymentMethod) -> Unit {
    override fun invoke(method: PaymentMethod) {
        receiver.selectPaymentMethod(method, false)
    }
}
