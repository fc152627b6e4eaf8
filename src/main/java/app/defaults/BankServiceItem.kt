/*
 * Adds one lazy-list FeatureButton with the bank title and image; tapping it sends a navigation
 * event and opens an external link.
 */
package app.defaults

import androidx.compose.foundation.lazy.LazyListScope
import se.q8.mobileapp.R

fun LazyListScope.BankServiceItem(viewModel: HomeViewModel) {
		item {
				FeatureButton(
					title = R.string.home_services_button_bank,
					image = R.drawable.station_details_bank_service_image,
					onClick = HomeNavigateToBankReference(viewModel)
				)
		}
}
