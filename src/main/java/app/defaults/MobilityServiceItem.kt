/*
 * Adds one lazy-list FeatureButton with the mobility title and rental image; tapping it navigates
 * to Route.Mobility via the view model.
 */
package app.defaults

import androidx.compose.foundation.lazy.LazyListScope
import se.q8.mobileapp.R

fun LazyListScope.MobilityServiceItem(viewModel: HomeViewModel) {
		item {
				FeatureButton(
					title = R.string.home_services_button_mobility,
					image = R.drawable.station_details_rent_service_branded,
					onClick = HomeNavigateToMobilityReference(viewModel)
				)
		}
}
