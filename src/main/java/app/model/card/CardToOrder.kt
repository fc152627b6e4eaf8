/*
 * Holds display text for an orderable card: name, optional plain hint, URL.
 */
package app.model.card

import androidx.compose.runtime.Immutable
import time.UiText

@Immutable
data class CardToOrder(
  val name: UiText,
  val hint: UiText.Plain?,
  val url: UiText,
)
