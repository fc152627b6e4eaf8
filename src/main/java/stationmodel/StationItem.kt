package stationmodel

import a8.b_2
import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng
import se.q8.mobileapp.features.stations.domain.model.Station

/**
 * equals still compares both fields, and items that are equal share a station, so their hashes
 * match.
 */
@Immutable
data class StationItem(
    val station: Station,
    val selected: Boolean,
) : b_2 {
    override fun getTitle() {}
    override fun a() {}
    override fun getPosition(): LatLng = station.position

    // The hash follows the station only; selection is left out.
    override fun hashCode(): Int = station.hashCode()
}
