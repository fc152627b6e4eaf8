/*
 * Returns a composable that shows stations as a horizontal lazy row of cards. It uses the caller's
 * list state and fling behavior, so the caller controls scroll position and snapping. Each card
 * gets the user's location, which may be null, and reports taps on its own station through
 * onStationClick.
 */
package stations.controls

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.google.android.gms.maps.model.LatLng

import se.q8.mobileapp.features.stations.domain.model.Station
import features.stations.closest.StationCard

/**
 * The BoxWithConstraintsScope receiver supplies maxWidth, which sizes the cards, so the lambda
 * must be invoked inside BoxWithConstraints.
 */
fun ScrollerLayout(
    listState: LazyListState,
    flingBehavior: FlingBehavior,
    stations: List<Station>,
    userLocation: LatLng?,
    onStationClick: (Station) -> Unit
): @Composable BoxWithConstraintsScope.() -> Unit = {
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        flingBehavior = flingBehavior
    ) {
        // For example, at 360.dp the first card runs from 16 to 344, the 8.dp gap ends at 352, and
        // 8.dp of the next card shows.
        items(stations) { station ->
            // Each card is a bit narrower than the scroller so the next one peeks in
            StationCard(
                station = station,
                position = userLocation,
                onClick = { onStationClick(station) },
                modifier = Modifier.width(maxWidth - 32.dp)
            )
        }
    }
}
