/*
 * Draws one fleet card as a FleetCardView. A FleetCardSelectAction serves as the click handler and
 * reports this card through onSelected. Every card drawn by this renderer shares the one enabled
 * flag.
 */
package app.payments.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

internal class FleetCardItemRenderer(
  private val enabled: Boolean,
  private val onSelected: (PaymentMethod) -> Unit
) {

  @Composable
  operator fun invoke(card: PaymentMethod.FleetCard, modifier: Modifier) {
    FleetCardView(
      card = card,
      onClick = FleetCardSelectAction(onSelected, card),
      modifier = modifier,
      enabled = enabled
    )
  }
}
