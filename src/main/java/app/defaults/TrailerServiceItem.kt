/*
 * Adds one lazy-list FeatureButton for trailer rental; tapping it records a TrailerEntered event
 * and opens the external trailer link.
 */
package app.defaults

import androidx.compose.foundation.lazy.LazyListScope
import se.q8.mobileapp.R

fun LazyListScope.TrailerServiceItem(viewModel: HomeViewModel) {
		item {
				FeatureButton(
					title = R.string.home_services_button_trailer,
					image = R.drawable.station_details_trailer_service_branded,
					onClick = HomeNavigateToTrailerRentalReference(viewModel)
				)
		}
}
