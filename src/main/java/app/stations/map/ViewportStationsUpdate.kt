/*
 * When the camera is at rest, works out which stations are on screen and publishes that list. If
 * the current selection has left the screen, it picks a new one. A station counts as visible only
 * if its pin is inside the visible bounds and a cluster manager exists. If the renderer shows it
 * inside a cluster, that cluster's centre must be in bounds too.
 */
package app.stations.map

import androidx.compose.runtime.MutableState
import com.google.maps.android.SphericalUtil
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import kotlin.math.roundToLong
import stationmodel.StationItem
import se.q8.mobileapp.features.stations.domain.model.Station
import timber.log.Timber
import stations.screen.FocusSource
import stations.screen.StationFocus

class ViewportStationsUpdate(
    private val map: CameraPositionState,
    private val stations: List<Station>,
    private val onStationsChanged: (List<Station>) -> Unit,
    private val location: LatLng?,
    private val onSelect: (StationFocus) -> Unit,
    private val clusterState: MutableState<StationClusterManager?>,
    private val visibleStations: MutableState<List<Station>>,
    private val selectedState: MutableState<StationFocus?>,
) {
    fun run() {
        // Without a projection the map is not laid out yet, so nothing is computed.
        val projection = map.projection ?: return

        if (!map.isMoving) {
            val stationsWithinBounds = stations.filter { station ->
                val position = station.pos

                val pinInBounds = projection.visibleRegion.latLngBounds.contains(position)
                val clusterInBounds = if (pinInBounds) {
                    clusterState.value?.let { clusterManager ->
                        val clusterRenderer = clusterManager.renderer as? StationClusterRenderer
                            ?: throw IllegalStateException("Unsupported renderer! Please use StationItemClusterRenderer!")

                        val clusters = clusterRenderer.visibleClusters ?: setOf()
                        val cluster = clusters.firstOrNull { cluster ->
                            cluster.items.contains(StationItem(station, false))
                        }

                        // A station found in no visible cluster keeps the result of its pin check.
                        val inBounds = if (cluster == null) true else projection.visibleRegion.latLngBounds.contains(cluster.position)
                        if (!inBounds) {
                            Timber.d(
                                "Station %s is within bounds but its cluster is not!",
                                station,
                            )
                        }
                        inBounds
                    }
                        ?: false
                } else false

                clusterInBounds
            }

            visibleStations.run {
                // The callback fires only when the list content changes, yet the state is
                // reassigned on every call.
                if (value != stationsWithinBounds) {
                    onStationsChanged(stationsWithinBounds)
                }

                value = stationsWithinBounds
            }

            // If the currently selected station is not visible anymore, we need to select a new one
            if ((selectedState.value?.station in stationsWithinBounds) == false && stationsWithinBounds.isNotEmpty() && location != null) {
                // Distances are rounded to whole metres, so 1200.3 m and 1199.8 m tie at 1200;
                // minBy then keeps the first station in list order.
                val nearestStation = stationsWithinBounds.minBy { SphericalUtil.computeDistanceBetween(it.pos, location).roundToLong() }
                onSelect(StationFocus(nearestStation, FocusSource.VIEWPORT))
            }
        }
    }
}
