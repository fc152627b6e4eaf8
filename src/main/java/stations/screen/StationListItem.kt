/*
 * Renders one row of a lazy station list. It looks up the entry at the given index and shows its
 * station as a full-width card, positioned against the user location, and a click reports that
 * station to onClick.
 */
package stations.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.android.gms.maps.model.LatLng
import features.stations.closest.StationCard
import se.q8.mobileapp.features.stations.domain.model.Station
import stationmodel.StationWithDistance

class StationListItem(
    private val items: List<StationWithDistance>,
    private val userLocation: LatLng?,
    private val onClick: (Station) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items. Only the station is read from the entry; its distance
        // is not passed to the card.
        val station = items[index].station
        // Remember is keyed on onClick and station, so one StationClickAction survives
        // recompositions until either of them changes, and the card receives a stable callback.
        StationCard(
            station = station,
            position = userLocation,
            onClick = remember(onClick, station) { StationClickAction(onClick, station) },
            modifier = Modifier.fillMaxWidth()
        )
    }

}
