/*
 * Renders a station's detail sheet: a map header with the station marker and a close badge, then a
 * scrolling column with name, distance, address, opening times, navigate and call actions, and
 * service sections. Three effects start work on entry. One runs the location-permission flow whose
 * onNext handler is built on loadingState, and that flag in turn switches the map's my-location
 * layer. One fits the camera around station and user once a position exists, and one observes the
 * opening status into resultState for OpeningTimes. User actions go through injected use cases
 * launched in the composable's own coroutine scope, so they stop when it leaves composition.
 */
package app.stations.details

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Badge
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.domain.model.Station
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import app.events.dispatch.EventListener
import analytics.presentation.rememberTracker
import app.event.NavigationEvent.FindStationNavigationNavigate
import ui.components.OmniPrimaryButton
import app.theme.CompositionLocals
import app.theme.OmniAppTheme
import util.formatDistance
import app.effects.StateEffectBase
import navigation5.LocationUseCase
import navigation5.NavigationRequest
import app.stations.map.createBitmapDescriptor
import features.stations.details.CallTelephoneUseCase
import features.stations.details.ObserveOpeningStatusUseCase
import app.usecase.UseCase
import stationmodel.OpeningStatus

/**
 * The use cases default to Koin lookups through koinInject, so a caller supplies only the station,
 * the optional user position, the close callback and a modifier.
 */
@Composable
fun StationDetails(
    station: Station,
    position: LatLng?,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    callTelephoneUseCase: CallTelephoneUseCase = koinInject(),
    locationUseCase: LocationUseCase = koinInject(),
    stateEffectBase: StateEffectBase = koinInject(),
    observeOpeningStatusUseCase: ObserveOpeningStatusUseCase = koinInject(),
): Unit {
    // Scope tied to this composable's composition; the camera move, the opening-status observation
    // and the button actions all launch here, so they outlive key changes of single effects but
    // stop when StationDetails leaves composition.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    val context: Context = LocalContext.current
    val scrollState: ScrollState = rememberScrollState(0)
    // rememberSaveable keeps the flag across recreation; it starts false, so the my-location layer
    // stays off until the value changes.
    val loadingState: MutableState<Boolean> = rememberSaveable(init = FalseStateFactory)
    // Keyed by station id, so opening another station discards the old camera and starts centred
    // on the new station at zoom 15 with no tilt or bearing; the bounds move below may then change
    // it.
    val mapController = rememberCameraPositionState(key = station.id.toString()) {
        this.position = CameraPosition(station.pos, 15.0f, 0.0f, 0.0f)
    }
    // Recomputed only when station or position changes; a null position is passed through to
    // formatDistance as is.
    val distance: String = remember(station, position) {
        formatDistance(station = station, userLocation = position)
    }
    // Same Context, captured by the icon remember block below.
    val context2: Context = context
    // The descriptor is rebuilt only when the station's marker changes, always at a fixed 72 by 79
    // dp pin size.
    val bitmapIcon = remember(station.marker) {
        context2.createBitmapDescriptor(
            station.marker.overlayPinResource, DpSize(
                Dp(72.0f), Dp(79.0f)
            )
        )
    }
    // Plain remember, not saveable: the status lives only in memory and is refilled by the
    // observation effect.
    val resultState: MutableState<OpeningStatus?> = remember { mutableStateOf<OpeningStatus?>(null) }
    // Keyed on the injected instance, so the flow runs once per instance; it gets the effect's own
    // scope, so it is cancelled if that key changes or the composable leaves.
    LaunchedEffect(key1 = stateEffectBase) {
        stateEffectBase.executeNoArg(this, MapStateSetup(loadingState = loadingState))
    }
    // Reruns whenever station or position changes; with a null position no bounds move happens and
    // the camera stays where the keyed state put it.
    LaunchedEffect(key1 = station, key2 = position) {
        if (position != null) {
            // Launched in coroutineScope rather than the effect scope, so a new key does not
            // cancel a camera move already running.
            coroutineScope.launch {
                BoundsMoveCoroutine(map = mapController, station = station, position = position)
            }
        }
    }
    // Clearing first means OpeningTimes gets null for a new station instead of the previous
    // station's status until resultState is set again; the observation runs in coroutineScope, not
    // in this effect's scope.
    LaunchedEffect(key1 = station) {
        resultState.value = null as OpeningStatus?
        observeOpeningStatusUseCase.execute(coroutineScope, station, StationStateUpdater(resultState = resultState))
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            Box(modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = Dp(200.0f), max = Dp(236.0f)), content = {
                    GoogleMap(
                        modifier = Modifier.fillMaxSize(),
                        cameraPositionState = mapController,
                        properties = MapProperties(isMyLocationEnabled = stateFlag(loadingState)),
                        uiSettings = MapUiSettings(
                            compassEnabled = false,
                            mapToolbarEnabled = false,
                            myLocationButtonEnabled = false,
                            rotationGesturesEnabled = false,
                            tiltGesturesEnabled = false,
                            zoomControlsEnabled = false,
                        ),
                    ) {
                        // Keyed by station id so the marker takes the new station's position
                        // instead of keeping the one it was first created with.
                        val markerState = rememberMarkerState(key = station.id.toString(), position = station.pos)
                        // onClick returns true to consume taps, so the map skips its default
                        // marker-click handling such as centring the camera or opening an info
                        // window.
                        Marker(
                            state = markerState,
                            icon = bitmapIcon,
                            onClick = { true },
                        )
                    }

                    val buttonColor: Color = Color.White
                    val iconColor: Color = MaterialTheme.colors.primary
                    Badge(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(16.dp)
                            .size(48.dp)
                            .clip(CircleShape)
                            .clickable(onClick = { onClose() }),
                        backgroundColor = buttonColor,
                        contentColor = iconColor,
                        content = badgeIconLambda,
                    )
                },
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        content = {
                            val textModifier: Modifier = Modifier.weight(1.0f)
                            val textStyle: TextStyle = OmniAppTheme.typography.mediumParagraph
                            Text(
                                modifier = textModifier,
                                maxLines = Int.MAX_VALUE,
                                minLines = 1,
                                softWrap = true,
                                text = station.name,
                                style = textStyle,
                                overflow = TextOverflow.Clip,
                                textAlign = null,
                            )
                            val distanceTextModifier: Modifier = Modifier.padding(top = 12.dp)
                            val captionTextStyle: TextStyle = OmniAppTheme.typography.smallParagraph
                            Text(
                                modifier = distanceTextModifier,
                                maxLines = Int.MAX_VALUE,
                                minLines = 1,
                                softWrap = true,
                                text = distance,
                                style = captionTextStyle,
                                overflow = TextOverflow.Clip,
                                textAlign = null,
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp),
                    )

                    Text(
                        modifier = Modifier,
                        maxLines = Int.MAX_VALUE,
                        minLines = 1,
                        softWrap = true,
                        text = station.address,
                        style = OmniAppTheme.typography.smallParagraph,
                        overflow = TextOverflow.Clip,
                        textAlign = null,
                    )

                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        content = {
                            OpeningTimes(
                                times = station.openingTimes,
                                status = stateValue(resultState),
                                modifier = Modifier.fillMaxWidth()
                            )

                            val tracker: EventListener = rememberTracker()
                            Row(
                                verticalAlignment = Alignment.Top,
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                content = {
                                    OmniPrimaryButton(
                                        onClick = {
                                            tracker.dispatch(FindStationNavigationNavigate)
                                            UseCase.invokeInScope(
                                                locationUseCase,
                                                coroutineScope,
                                                NavigationRequest(station.pos, station.name),
                                            )
                                        },
                                        modifier = Modifier.height(40.dp),
                                        content = navigateButtonLambda,
                                    )

                                    if (station.telephoneNumbers.isNotEmpty()) {
                                        // Shown only when the station has at least one number; the
                                        // chosen number is handed to callTelephoneUseCase in
                                        // coroutineScope.
                                        CallStationDropDownButton(
                                            telephoneNumbers = station.telephoneNumbers,
                                        ) { number ->
                                            UseCase.invokeInScope(callTelephoneUseCase, coroutineScope, number)
                                        }
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 24.dp),
                            )

                            Text(
                                modifier = Modifier.padding(top = 40.dp),
                                maxLines = Int.MAX_VALUE,
                                minLines = 1,
                                softWrap = true,
                                text = stringResource(R.string.stations_details_header_services),
                                style = OmniAppTheme.typography.largeParagraphBold,
                                overflow = TextOverflow.Clip,
                                textAlign = null,
                            )

                            station.services.forEachIndexed { index, service ->
                                val serviceIcon = service.icon
                                val serviceItems = service.items
                                val sectionModifier = Modifier.fillMaxWidth()
                                ServiceSection(
                                    title = service.name,
                                    serviceIcon = serviceIcon,
                                    serviceItems = serviceItems,
                                    modifier = sectionModifier,
                                )
                                // Dividers go between sections only: with 3 services lastIndex is
                                // 2, so indices 0 and 1 get one each and the last gets none; an
                                // empty list draws neither sections nor dividers.
                                if (index < station.services.lastIndex) {
                                    val dividerModifier = Modifier.fillMaxWidth()
                                    // Read inside composition from the app's color local, so the
                                    // divider follows the current theme's lightBorder.
                                    val dividerColor = CompositionLocals.LocalColors.current.lightBorder
                                    Divider(
                                        modifier = dividerModifier,
                                        color = dividerColor,
                                    )
                                }
                            }
                        },
                    )
                },
            )
        },
    )
}

/**
 * Reading value during composition subscribes the caller, so a change to the flag recomposes the
 * map with the new isMyLocationEnabled.
 */
fun stateFlag(state: MutableState<Boolean>): Boolean = state.value

/**
 * Same snapshot read for the opening status, so OpeningTimes recomposes whenever resultState is
 * replaced, including when it is reset to null.
 */
fun stateValue(state: MutableState<OpeningStatus?>): OpeningStatus? = state.value
