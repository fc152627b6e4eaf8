/*
 * Returns the concrete runtime class of a payment method; it is the per-item counterpart of
 * PaymentMethodClassMapper.
 */
package app.payments.presentation

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import kotlin.reflect.KClass

object PaymentMethodClassSelector : (PaymentMethod) -> KClass<out PaymentMethod> {
    override fun invoke(paymentMethod: PaymentMethod): KClass<out PaymentMethod> {
        return paymentMethod::class
    }
}
