/*
 * Shows the details sheet for one station. The public composable loads the station through a flow
 * and asks for the device location, then passes both to an internal composable that draws them.
 * The loaded station arrives through a remembered state that ResultHandlersConfig sets, so the
 * sheet recomposes once the fetch finishes. Back presses and the close action both navigate Up
 * through the resource provider, inside a coroutine scope tied to the composition.
 */
package app.stations.details

import android.location.Location
import androidx.activity.compose.BackHandler
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.stations.flow.StationFlow
import app.stations.map.toLatLng
import com.google.android.gms.maps.model.LatLng
import location3.IgnoreExceptionHandler
import location3.LocationCallbacks
import location3.requestLocation
import timber.log.Timber
import nav.destination.Up
import navigation2.ResourceProvider
import org.koin.compose.koinInject
import se.q8.mobileapp.features.stations.domain.model.Station
import ui.components.RoundedSheetShape

@Composable
fun StationDetailsBottomSheet(
    stationId: Long,
    modifier: Modifier = Modifier,
    stationFlow: StationFlow = koinInject(),
    resourceProvider: ResourceProvider = koinInject()
) {
    val stationState = remember { mutableStateOf<Station?>(null) }
    val station by stationState
    var initialLocation by remember { mutableStateOf<LatLng?>(null) }

    // Keyed on station, so a new callbacks object is built whenever the loaded station changes. A
    // location failure is ignored, and a null location sets initialLocation to null.
    val locationCallbacks by remember(station) {
        mutableStateOf(
            LocationCallbacks(
                onSuccess = { location: Location? ->
                    Timber.d("Initial location received is %s.", location)
                    initialLocation = location?.toLatLng()
                },
                onFailure = IgnoreExceptionHandler
            )
        )
    }

    // The load restarts only when stationId changes. The flow runs in the effect's scope, so it is
    // cancelled when the id changes or the composable leaves the composition.
    LaunchedEffect(stationId) {
        stationFlow.launch(
            scope = this,
            arg = stationId,
            config = ResultHandlersConfig(
                stationState = stationState,
                stationId = stationId
            )
        )
    }

    // Runs in the composable body, so it gets the callbacks object that is current at each
    // recomposition.
    requestLocation(locationCallbacks)

    StationDetailsBottomSheet(
        station = station,
        location = initialLocation,
        modifier = modifier,
        resourceProvider = resourceProvider
    )
}

@Composable
internal fun StationDetailsBottomSheet(
    station: Station?,
    location: LatLng?,
    modifier: Modifier = Modifier,
    resourceProvider: ResourceProvider = koinInject()
) {
    val coroutineScope = rememberCoroutineScope()

    // Catches system back while this sheet is composed and navigates Up, as the close button does.
    BackHandler {
        resourceProvider.invokeInScope(coroutineScope, Up)
    }

    // Until a station is present, for example before the fetch finishes or when it returns null,
    // only an empty rounded surface is drawn, so the sheet keeps its shape.
    if (station == null) {
        Surface(
            shape = RoundedSheetShape,
            modifier = modifier,
            content = {}
        )
    } else {
        StationDetails(
            modifier = modifier, station = station, position = location,
            onClose = {
                resourceProvider.invokeInScope(
                    coroutineScope,
                    Up
                )
            }
        )
    }
}
