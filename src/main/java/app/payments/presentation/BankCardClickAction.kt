/*
 * Binds one bank card to a selection callback, giving a no-argument click handler.
 */
package app.payments.presentation

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

class BankCardClickAction(
    val onClick: (PaymentMethod) -> Unit,
    val card: PaymentMethod.BankCard
) : () -> Unit {

    override fun invoke() {
        onClick(card)
    }
}
