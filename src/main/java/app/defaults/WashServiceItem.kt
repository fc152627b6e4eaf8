/*
 * Adds one lazy-list FeatureButton with the wash title and image; tapping it navigates to
 * Route.Wash.
 */
package app.defaults

import androidx.compose.foundation.lazy.LazyListScope
import se.q8.mobileapp.R

fun LazyListScope.WashServiceItem(viewModel: HomeViewModel) {
		item {
			FeatureButton(
				title = R.string.home_services_button_wash,
				image = R.drawable.station_details_wash_service_branded,
				onClick = HomeNavigateToWashReference(viewModel),
			)
		}
}
