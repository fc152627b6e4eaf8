/*
 * Adds one lazy-list FeatureButton with the fuel title and image; tapping it navigates through the
 * view model to Route.Velmetro.
 */
package app.defaults

import androidx.compose.foundation.lazy.LazyListScope
import se.q8.mobileapp.R

fun LazyListScope.FuelServiceItem(viewModel: HomeViewModel) {
	item {
		FeatureButton(
			title = R.string.home_services_button_fuel,
			image = R.drawable.station_details_fuel_service_branded,
			onClick = HomeNavigateToVelmetroReference(viewModel)
		)
	}
}
