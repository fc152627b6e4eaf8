/*
 * Describes a wash product offered at a station and builds its display price labels. Both labels
 * format an amount with its currency. For monthly subscriptions the amount is wrapped in the
 * monthly price string, while single purchases show the bare amount.
 */
package app.wash

import androidx.compose.runtime.Immutable
import app.utils.formatCurrencyWithSpace
import se.q8.mobileapp.R
import time.UiText

@Immutable
data class WashProduct2(
	val id: Long,
	val stationId: Long,
	val name: String,
	val benefits: List<String> = emptyList(),
	val price: Double,
	val currency: String,
	val type: PurchaseType,
	val description: String,
	val campaign: WashCampaign?
) {
	val campaignBanner: UiText? get() {
		// Inside run, price and currency refer to the campaign's values, not the product's. The
		// result is null when there is no campaign.
		return campaign?.run {
			val c = formatCurrencyWithSpace(price, currency)
			when (type) {
				PurchaseType.SINGLE -> UiText.Plain(c)
				PurchaseType.MONTHLY_SUBSCRIPTION -> UiText.Dynamic(R.string.wash_offers_label_price_monthly, c)
			}
		}
	}

	val priceLabel: UiText get() {
		val c = formatCurrencyWithSpace(price, currency)
		return when (type) {
			PurchaseType.SINGLE -> UiText.Plain(c)
			PurchaseType.MONTHLY_SUBSCRIPTION -> UiText.Dynamic(R.string.wash_offers_label_price_monthly, c)
		}
	}

	override fun toString(): String {
		return "WashProduct(id=$id, stationId=$stationId, name=$name, benefits=$benefits, price=$price" +
			", currency=$currency, type=$type, description=$description, campaign=$campaign)"
	}
}
