/*
 * Draws one bank card as a BankCardView. A click reports that same card through onSelected, and
 * every card drawn by this renderer shares the one enabled flag.
 */
package app.payments.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

internal class BankCardItemRenderer(
  private val enabled: Boolean,
  private val onSelected: (PaymentMethod) -> Unit
) {

  @Composable
  operator fun invoke(card: PaymentMethod.BankCard, modifier: Modifier) {
    BankCardView(
      card = card,
      onClick = { onSelected(card) },
      modifier = modifier,
      enabled = enabled
    )
  }
}
