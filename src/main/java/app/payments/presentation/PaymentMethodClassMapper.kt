/*
 * Maps a list index to the runtime Kotlin class of the payment method at that index; an
 * out-of-range index throws.
 */
package app.payments.presentation

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import kotlin.reflect.KClass

class PaymentMethodClassMapper(private val paymentMethods: List<PaymentMethod>) : (Int) -> KClass<out PaymentMethod> {
    override fun invoke(index: Int): KClass<out PaymentMethod> {
        return paymentMethods[index]::class
    }
}
