/*
 * Builds the home screen's closest-station section: a header whose action opens the station list,
 * then one card picked from the location permission and the station's load state. A failed load
 * hides the section entirely, and a missing permission swaps in an unknown-station card.
 */
package app.stations.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.defaults.HomeScreenSectionHeader
import com.google.android.gms.maps.model.LatLng
import location.LocationPermission
import features.stations.closest.ClosestStationCard
import features.stations.closest.UnknownClosestStationCard
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.domain.model.Station
import time.UiState
import ui.components.OmniCard

@Composable
fun ClosestStationSection(
	locationPermission: LocationPermission,
	location: LatLng?,
	closestStation: UiState<Station>,
	goToStations: () -> Unit,
	showClosestStationDetails: () -> Unit,
	modifier: Modifier = Modifier,
) {
	// Returning before the Column means an error emits nothing, not even the header.
	if (closestStation is UiState.Error) return
	Column(
		modifier = modifier,
		verticalArrangement = Arrangement.spacedBy(16.dp),
		horizontalAlignment = Alignment.Start,
	) {
		HomeScreenSectionHeader(
			title = stringResource(R.string.home_closest_station_title),
			actionButton = stringResource(R.string.home_closest_station_button_view_all),
			onActionButtonClick = goToStations,
		)
		// While a load is still running, the placeholder still shows even without permission; the
		// unknown card appears only once loading has stopped.
		if (!locationPermission.isGranted && closestStation !is UiState.Loading) {
			UnknownClosestStationCard(
				onClick = goToStations,
				modifier = Modifier.fillMaxWidth(),
			)
		} else {
			// Any change of the state animates, including a new Content value; states other than
			// Loading and Content leave an empty slot.
			AnimatedContent(
				targetState = closestStation,
			) { state ->
				when (state) {
					is UiState.Loading -> OmniCard(Modifier.fillMaxWidth()) {}
					is UiState.Content -> {
						ClosestStationCard(
							station = state.value,
							userLocation = location,
							onDetailsClick = showClosestStationDetails,
							modifier = Modifier.fillMaxWidth(),
						)
					}
					else -> {}
				}
			}
		}
	}
}
