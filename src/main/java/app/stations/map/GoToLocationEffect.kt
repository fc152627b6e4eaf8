/*
 * Sets up station clustering on the given map once, then animates the camera to each location the
 * flow emits. The cluster manager is built only while the shared state holds null. It gets a
 * renderer with one normal and one selected pin descriptor per station network, and it is
 * published through that state so other effects can use it. Collection uses collectLatest, so a
 * new location cancels an animation still running for the previous one. The function suspends for
 * as long as the flow is being collected.
 */
package app.stations.map

import android.content.Context
import android.location.Location
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber
import stations.screen.FocusSource
import stations.screen.StationFocus
import stationmodel.StationNetwork

suspend fun goToLocationEffect(
  context: Context,
  goToLocation: Flow<Location>,
  clusterManagerState: MutableState<StationClusterManager?>,
  onStationSelected: (StationFocus) -> Unit,
  cameraPositionState: CameraPositionState,
  map: GoogleMap
) {

  if (clusterManagerState.value == null) {
    val clusterManager = StationClusterManager(context, map)
    val pinSize = DpSize(48.dp, 48.dp)
    val overlayPinSize = DpSize(72.dp, 79.dp)
    clusterManager.renderer = StationClusterRenderer(
      context = context,
      map = map,
      clusterManager = clusterManager,
      stationDescriptors = StationNetwork.values().associateWithTo(LinkedHashMap()) { network -> StationBitmapDescriptors(
        context = context,
        normalResId = network.pinResource,
        normalSize = pinSize,
        selectedResId = network.overlayPinResource,
        selectedSize = overlayPinSize
      ) }
    )
    clusterManager.setOnClusterItemClickListener { item ->
      onStationSelected(StationFocus(item.station, FocusSource.MARKER))
      // Returning true reports the click as consumed, so the listener's focus request is the only
      // response.
      true
    }
    clusterManagerState.value = clusterManager
  }

  Timber.d("Will collect goToLocation")
  goToLocation.collectLatest { location ->
    Timber.d("Will animate camera to new location.")
    cameraPositionState.animateTo(location.toLatLng(), 12f)
  }

}
