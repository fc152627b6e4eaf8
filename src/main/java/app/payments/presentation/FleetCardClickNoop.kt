/*
 * A zero-argument click callback for a fleet card that does nothing when invoked.
 */
package app.payments.presentation

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

internal class FleetCardClickNoop(card: PaymentMethod.FleetCard) : () -> Unit {

  override fun invoke() {}
}
