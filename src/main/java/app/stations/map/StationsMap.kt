/*
 * Composes a Google Map of stations whose camera, keyed by id, outlives both recreation and
 * leaving the composition. The camera is seeded from MapStateCache and written back there by
 * CameraCacheEffect when the map is disposed. A map effect creates the shared cluster manager.
 * Launched effects keyed on that manager then sync station items and focus, report the stations in
 * view, clean up clusters when the camera moves, and fit the camera to the stations. These effects
 * coordinate through clusterManagerState, cameraState, mapReadyState and the focused-item state.
 */
package app.stations.map

import android.location.Location
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MapsComposeExperimentalApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import timber.log.Timber
import se.q8.mobileapp.features.stations.domain.model.Station
import stations.screen.StationFocus
import stationmodel.StationItem

@Suppress("LongParameterList")
@OptIn(MapsComposeExperimentalApi::class)
@Composable
fun StationsMap(
  id: String,
  modifier: Modifier,
  contentPadding: PaddingValues,
  skipFit: Boolean,
  initialLocation: LatLng?,
  stations: List<Station>,
  stationFocus: Flow<StationFocus?>,
  requestFocus: (StationFocus) -> Unit,
  onStationsInView: (List<Station>) -> Unit,
  goToLocation: Flow<Location>
) {

  val context = LocalContext.current

  // Fetched once per id. getOrPut inserts a default CameraState for an unseen id, so every id has
  // an entry to seed from.
  val cacheState = remember(id) { MapStateCache.states.getOrPut(id) { MapStateCache.CameraState() } }
  // The saver restores the camera after recreation, so the cached position is used only when
  // nothing was saved under this id.
  val cameraPositionState = rememberSaveable(key = id, saver = CameraPositionState.Saver) {
    CameraPositionState().apply {
      position = cacheState.cameraPosition
    }
  }

  // Stays null until goToLocationEffect builds the cluster manager on the map. The effects keyed
  // on it restart once it is set.
  val clusterManagerState: MutableState<StationClusterManager?> = remember { mutableStateOf(null) }

  // Rebuilt with every station unselected whenever the stations list changes. The new list
  // instance also restarts the StationItemsSync effect, which is keyed on it.
  val clusterItems = remember(stations) {
    val clusterItems: List<StationItem> = stations
      .map { StationItem(it, selected = false) }
    clusterItems.toMutableStateList()
  }

  val stationsInViewState = remember { mutableStateOf(emptyList<Station>()) }
  // Shared by SelectedStationSync and ViewportStationsUpdate. A new value restarts the viewport
  // effect, which is keyed on it.
  val focusedIem = remember { mutableStateOf<StationFocus?>(null) }

  // Seeded from the cache so a returning map keeps its flag, and handed to SetInitialLocation as
  // initialLocationSet.
  val cameraState = rememberSaveable(id) { mutableStateOf(cacheState.hasReceivedInitialCameraPosition) }
  val mapReadyState = remember { mutableStateOf(false) }

  // Remembered against a state that never changes, so GoogleMap receives the same callback
  // instance on every recomposition.
  val onMapLoaded = remember(mapReadyState) {
    {
      Timber.d("StationsMap map ready.")
      mapReadyState.value = true
    }
  }

  GoogleMap(
    modifier = modifier,
    cameraPositionState = cameraPositionState,
    properties = MapProperties(isMyLocationEnabled = skipFit),
    uiSettings = MapUiSettings(
      compassEnabled = false,
      mapToolbarEnabled = false,
      myLocationButtonEnabled = false,
      rotationGesturesEnabled = false,
      tiltGesturesEnabled = false,
      zoomControlsEnabled = false
    ),
    onMapLoaded = onMapLoaded,
    contentPadding = contentPadding
  ) {

    // The constant key makes this effect start once per composition and save the camera only when
    // the map leaves it.
    DisposableEffect("cameraStateCache") {
      CameraCacheEffect(
        key = id,
        cameraPositionState = cameraPositionState,
        cameraState = cameraState
      )
    }

    // MapEffect supplies the underlying GoogleMap, and this effect keeps suspending while
    // goToLocation is collected.
    MapEffect { map ->
      goToLocationEffect(
        context = context,
        goToLocation = goToLocation,
        clusterManagerState = clusterManagerState,
        onStationSelected = requestFocus,
        cameraPositionState = cameraPositionState,
        map = map
      )
    }

    // Reruns when the map finishes loading or initialLocation changes, so the initial position can
    // be applied once the map is ready.
    LaunchedEffect(initialLocation, mapReadyState.value) {
      SetInitialLocation(
        location = initialLocation,
        map = cameraPositionState,
        mapReady = mapReadyState,
        initialLocationSet = cameraState
      ).run()
    }

    MapEffect {
      WatermarkPositioner(context).run()
    }

    // Restarts when the cluster manager appears, the item list is rebuilt or a different focus
    // flow is passed. Null focus values are dropped before syncing.
    LaunchedEffect(clusterManagerState.value, clusterItems, stationFocus) {
      StationItemsSync(
        clusterStateHolder = clusterManagerState,
        items = clusterItems,
        selectionFlow = stationFocus.filterNotNull()
      ).run()
    }

    // Restarts whenever the camera starts or stops moving, its projection changes or the renderer's
    // clusters change, so the visible set follows the camera.
    LaunchedEffect(
      clusterManagerState.value,
      (clusterManagerState.value?.renderer as? StationClusterRenderer)?.visibleClusters,
      stations,
      cameraPositionState.isMoving,
      cameraPositionState.projection,
      focusedIem.value,
      initialLocation
    ) {
      ViewportStationsUpdate(
        map = cameraPositionState,
        stations = stations,
        onStationsChanged = onStationsInView,
        location = initialLocation,
        onSelect = requestFocus,
        clusterState = clusterManagerState,
        visibleStations = stationsInViewState,
        selectedState = focusedIem
      ).run()
    }

    // Runs again each time the camera starts or stops moving.
    LaunchedEffect(cameraPositionState.isMoving) {
      ClusterCleanup(
        map = cameraPositionState,
        clusterState = clusterManagerState
      ).run()
    }

    // Restarts only when a different focus flow instance is passed.
    LaunchedEffect(stationFocus) {
      SelectedStationSync(stationFocus, focusedIem).run()
    }

    // Refits whenever the stations or skipFit change.
    LaunchedEffect(stations, skipFit) {
      FitCameraToStations(stations, skipFit, cameraPositionState)
    }

  }

}
