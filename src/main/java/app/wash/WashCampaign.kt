/*
 * A wash campaign's banner, together with its own price and currency.
 */
package app.wash

import androidx.compose.runtime.Immutable
import time.UiText

@Immutable
data class WashCampaign(
	val banner: UiText,
	val price: Double,
	val currency: String,
)
