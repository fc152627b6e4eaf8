/*
 * A click callback that hands its fixed fleet card to onSelected. Both are captured at
 * construction, so the card view receives a ready-made handler.
 */
package app.payments.presentation

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

internal class FleetCardSelectAction(
  private val onSelected: (PaymentMethod) -> Unit,
  private val card: PaymentMethod.FleetCard
) : () -> Unit {

  override fun invoke() {
    onSelected(card)
  }
}
