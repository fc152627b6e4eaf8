/*
 * A zero-argument click callback for a bank card that does nothing when invoked.
 */
package app.payments.presentation

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

internal class BankCardClickNoop(card: PaymentMethod.BankCard) : () -> Unit {

  override fun invoke() {}
}
