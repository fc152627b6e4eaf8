/*
 * Binds one PaymentMethod to a selection callback, giving a no-argument action usable as a click
 * handler.
 */
package app.payments.presentation

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

class SelectPaymentMethodAction(
        val onSelect: (PaymentMethod) -> Unit,
        val method: PaymentMethod,
) : Function0<Unit> {

    override operator fun invoke() {
        onSelect(method)
    }
}
