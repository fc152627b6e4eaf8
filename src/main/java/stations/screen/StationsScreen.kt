/*
 * Draws the stations map with its control overlay in a Box and links the two through shared flows
 * and Compose state. Focus requests from either the map or the controls are emitted into
 * mapActions, and both read them back as stationFocus. Location fixes update userLatLng and are
 * also emitted into userLocations for the map. The permission flag is written by the stateEffect
 * flow. Tapping the location control replaces locationCallbacks, and requestLocation then runs
 * with the new pair.
 */
package stations.screen

import android.location.Location
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.domain.model.Station
import app.stations.map.StationsMap
import app.stations.map.toLatLng
import stations.controls.stationsMapControls
import location3.LocationCallbacks
import location3.requestLocation
import app.event.NavigationEvent.FindStationMapNavigate
import kotlinx.coroutines.flow.map
import app.effects.StateEffectBase
import navigation2.ResourceProvider
import app.station.StationSearchQueryUseCase
import time.UiState
import analytics.presentation.TrackEffect
import timber.log.Timber

@Suppress("DEPRECATION")
@Composable
fun StationsScreen(
    id: String,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    viewModel: StationsViewModel = koinInject(),
    stationsState: UiState<List<Station>> = viewModel.stationDetails.value,
    isExpanded: Boolean = false,
    stateEffect: StateEffectBase = koinInject(),
    resourceProvider: ResourceProvider = koinInject(),
    searchQueryUseCase: StationSearchQueryUseCase = koinInject(),
) {
    TrackEffect(FindStationMapNavigate)

    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // With one extra buffer slot, an emit can finish without waiting for a slow collector. With no
    // replay, an action emitted while nothing collects is dropped.
    val mapActions = remember { MutableSharedFlow<MapAction>(extraBufferCapacity = 1) }
    // Maps each action to its focus value. The key is the remembered flow itself, so the mapped
    // flow is built once per composition entry.
    val stationFocus = remember(mapActions) { mapActions.map { it.focus } }
    val visibleStations = remember { mutableStateOf<List<Station>>(emptyList()) }
    // This flow has no buffer and no replay, so emit suspends until every subscriber has received
    // the value; that is why each emit runs in a launched coroutine.
    val userLocations = remember { MutableSharedFlow<Location>() }
    val userLatLng = remember { mutableStateOf<LatLng?>(null) }
    // Holds false from FalseStateFactory until the permission flow started below writes a value.
    val hasLocationPermission = rememberSaveable(init = FalseStateFactory)
    // The callbacks are kept in state so that assigning a new pair recomposes the screen and hands
    // that pair to requestLocation.
    val locationCallbacks = remember {
        Timber.d("Will remember locationRequest")
        mutableStateOf(
            LocationCallbacks(
                { location: Location? ->
                    Timber.d("Initial location received is %s.", location)
                    // Only real fixes reach the map's location flow, but a null fix still clears
                    // userLatLng to null.
                    if (location != null) {
                        scope.launch { userLocations.emit(location) }
                    }
                    userLatLng.value = location?.toLatLng()
                },
                {},
            )
        )
    }

    // Keyed on stateEffect, so the permission flow restarts only when a different instance is
    // injected, and it is cancelled when the screen leaves composition. LocationStateSetter points
    // each onNext at hasLocationPermission.
    LaunchedEffect(stateEffect) {
        stateEffect.executeNoArg(this, LocationStateSetter(hasLocationPermission))
    }

    // This call runs on every recomposition with whatever callbacks are current.
    requestLocation(locationCallbacks.value)

    Box(modifier = modifier) {
        // Top padding is 16dp when expanded and 150dp otherwise. Bottom padding is 120dp plus the
        // caller's bottom padding, for example 120 + 24 = 144dp.
        StationsMap(
            id,
            Modifier.fillMaxSize(),
            PaddingValues(
                top = if (isExpanded) 16.dp else 150.dp,
                bottom = 120.dp + contentPadding.calculateBottomPadding()
            ),
            hasLocationPermission.value,
            userLatLng.value,
            stationsState.valueOr(emptyList()),
            stationFocus,
            { focus ->
                Timber.d("Will emit stationFocus from StationsMap.")
                Timber.d("%s", focus)
                scope.launch { mapActions.emit(MapAction.Focus(focus)) }
                Timber.d("Did emit stationFocus from StationsMap.")
            },
            { visibleStations.value = it },
            userLocations,
        )
        stationsMapControls(
            viewModel.errorState.value,
            stationsState,
            visibleStations.value,
            stationFocus,
            hasLocationPermission.value,
            userLatLng.value,
            { focus ->
                scope.launch { mapActions.emit(MapAction.Focus(focus)) }
            },
            {
                // The toast warns without blocking, so the callbacks below are still replaced when
                // permission is missing.
                if (!hasLocationPermission.value) {
                    Toast.makeText(context, R.string.permission_location_error_denied, Toast.LENGTH_LONG).show()
                }
                // Unlike the first pair, this pair sets userLatLng before emitting, and its second
                // callback shows the denial toast.
                locationCallbacks.value = LocationCallbacks(
                    { location: Location? ->
                        userLatLng.value = location?.toLatLng()
                        if (location != null) {
                            scope.launch { userLocations.emit(location) }
                        }
                    },
                    {
                        Toast.makeText(context, R.string.permission_location_error_denied, Toast.LENGTH_LONG).show()
                    },
                )
            },
            { station ->
                viewModel.selectedStation.invokeInScope(viewModel.viewModelScope, station)
                // The selection is stored using the view model's scope, while the map action and
                // the details navigation use the composition's scope.
                scope.launch { mapActions.emit(MapAction.SelectStation(station)) }
                resourceProvider.invokeInScope(scope, StationsRoute.Details(station))
            },
            {
                // The map selection is cleared before the filters route is opened.
                scope.launch { mapActions.emit(MapAction.ClearSelection) }
                resourceProvider.invokeInScope(scope, StationsRoute.Filters)
            },
            { query ->
                searchQueryUseCase.invokeInScope(scope, query)
            },
            viewModel.stationsState.value,
            Modifier.fillMaxSize(),
            contentPadding,
            showSearchBar = !isExpanded,
            showFilters = !isExpanded,
        )
    }

}
