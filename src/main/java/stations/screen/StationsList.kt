/*
 * Shows stations in a lazy list ordered by sortByDistance against the user's location and narrowed
 * by a text query, with a switch-to-map button over its bottom-end corner. Sorting and filtering
 * sit in two remember blocks, so a query change reruns only the filter, while a new station list
 * or location reruns both. The list and the button share the bottom inset from contentPadding,
 * which keeps the last item clear of the button.
 */
package stations.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.navigation2.dropOmniShadow
import app.stations.nearby.sortByDistance
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber
import se.q8.mobileapp.features.stations.domain.model.Station
import stationmodel.StationWithDistance
import ui.components.OmniPrimaryButton

@Composable
internal fun StationsList(
    stations: List<Station>,
    userLocation: LatLng?,
    switchToMap: () -> Unit,
    onStationDetailsClick: (Station) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    listState: LazyListState = rememberLazyListState(),
    query: String = "",
) {
    // Recomputed only when the stations or the location change; a null location is passed to
    // sortByDistance unchanged.
    val stationsWithDistance: List<StationWithDistance> = remember(stations, userLocation) {
        Timber.d("Will update withDistance with %d stations and %s location.", stations.size, userLocation)
        stations.sortByDistance(userLocation)
    }

    val filteredStations: List<StationWithDistance> = remember(stationsWithDistance, query) {
        Timber.d("Will refilter due to withDistance or query change. Query is %s", query)
        // A blank query such as "  " keeps every station. Otherwise the trimmed query is matched
        // case-insensitively as a substring, so " main " matches "Old Main Road".
        if (query.isBlank()) {
            stationsWithDistance
        } else {
            stationsWithDistance.filter {
                it.station.name.lowercase().contains(query.trim().lowercase())
            }
        }
    }

    val padding = contentPadding.calculateBottomPadding()

    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomEnd
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(top = 8.dp, bottom = 64.dp + padding),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each item calls the lambda returned by StationListItem with this item scope and its
            // index.
            items(
                count = filteredStations.size,
                key = { filteredStations[it].station.id }
            ) { index ->
                StationListItem(
                    items = filteredStations,
                    userLocation = userLocation,
                    onClick = onStationDetailsClick
                )(this, index)
            }
        }

        OmniPrimaryButton(
            onClick = switchToMap,
            modifier = Modifier
                .dropOmniShadow(color = Color(48, 58, 81), alpha = 0.3F)
                .padding(bottom = 8.dp + padding)
                .height(40.dp),
            content = {
                Icon(
                    modifier = Modifier.padding(end = 8.dp),
                    painter = painterResource(R.drawable.ic_arrows_sharp),
                    contentDescription = stringResource(R.string.content_desc_icon_arrows)
                )

                Text(stringResource(R.string.switch_to_map))
            }
        )
    }
}
