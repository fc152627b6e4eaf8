/*
 * Wraps a station for map marker clustering. Its position comes from the station, and it has no
 * title, snippet or z-index.
 */
package stationmodel

import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import se.q8.mobileapp.features.stations.domain.model.Station

/**
 * Compose may treat instances as unchanging once built.
 */
@Immutable
data class StationItem(
    val station: Station,
    val selected: Boolean,
) : ClusterItem {
    override fun getTitle(): String? = null
    override fun getSnippet(): String? = null
    override fun getZIndex(): Float? = null
    override fun getPosition(): LatLng = station.pos

    // The hash follows the station only; selection is left out.
    override fun hashCode(): Int = station.hashCode()
}
