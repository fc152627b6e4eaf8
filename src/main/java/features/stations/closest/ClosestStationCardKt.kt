/*
 * Renders a clickable card for one station: a small map with the station's pin at the top and
 * StationCardStationContent below it, with taps on the card, its column or the map all leading to
 * onDetailsClick. The camera starts centred on the station at zoom 12. onMapLoaded sets the shared
 * mapReady flag, and only once that flag is true and a user location is known does the effect
 * reframe the camera around the user and the station.
 */
package features.stations.closest

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.navigation2.dropOmniCardShadow
import app.stations.map.createUiSettings
import app.stations.map.densityToPixels
import app.stations.map.moveCameraToBounds
import app.stations.map.simulateCardClick
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberMarkerState
import timber.log.Timber
import kotlinx.coroutines.launch
import app.theme.OmniAppTheme
import se.q8.mobileapp.features.stations.domain.model.Station

@Composable
fun ClosestStationCard(
    station: Station,
    userLocation: LatLng?,
    onDetailsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val ctx = LocalContext.current
    // getDrawable can return null, and the safe calls below then leave the bitmap fully
    // transparent.
    val drawable = AppCompatResources.getDrawable(ctx, station.marker.overlayPinResource)
    // Built again on every recomposition, but only reaches the marker icon when the pin changes.
    val bitmap = Bitmap.createBitmap(
        densityToPixels(72.dp, density),
        densityToPixels(79.dp, density),
        Bitmap.Config.ARGB_8888,
    )
    // The pin is stretched to fill the whole bitmap, so its own aspect ratio is not kept; width
    // and height resolve to the canvas, which has the bitmap's size.
    bitmap.apply {
        Canvas(this).apply {
            drawable?.setBounds(0, 0, width, height)
            drawable?.draw(this)
        }
    }

    // The same source goes to the Surface's clickable and to simulateCardClick on map taps, so
    // both report through one interaction source.
    val interactionSource = remember { MutableInteractionSource() }

    val indication = LocalIndication.current

    val scope = rememberCoroutineScope()
    // Not saved across configuration changes, unlike the camera, so it starts false again and
    // waits for the next onMapLoaded.
    var mapReady by remember { mutableStateOf(false) }

    // Restored through CameraPositionState.Saver, so the station-centred start (zoom 12, bearing
    // 0, tilt 0) is only used when the state is first created.
    val controller = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState().apply {
            position = CameraPosition(station.pos, 12f, 0f, 0f)
        }
    }

    val onMapReady: (() -> Unit) = {
        Timber.i("ClosestStationCard map ready.")
        mapReady = true

    }

    Surface(
        modifier = modifier
            .dropOmniCardShadow()
            .clip(MaterialTheme.shapes.medium)
            .background(
                color = OmniAppTheme.colors.base1,
                shape = MaterialTheme.shapes.medium,
            )
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onDetailsClick,
            ),
    ) {
        // This inner clickable uses the default indication, and taps on the content land here
        // before they reach the Surface's clickable.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = onDetailsClick,
                ),
            verticalArrangement = Arrangement.Top,
        ) {
            GoogleMap(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp)
                    .padding(top = 4.dp)
                    .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                    .height(164.dp),
                cameraPositionState = controller,
                properties = MapProperties(
                    isMyLocationEnabled = true,
                ),
                uiSettings = createUiSettings(),
                onMapClick = {
                    scope.launch {
                        // The map handles its own taps instead of the card's clickables, so they
                        // are passed on to onDetailsClick through simulateCardClick, launched in
                        // the remembered scope.
                        simulateCardClick(interactionSource, onDetailsClick)
                    }
                },
                onMapLoaded = onMapReady,
            ) {
                // Runs again on each change of either key. If the location arrives before the map
                // loads, the first run skips; then onMapLoaded flips mapReady and the next run
                // moves the camera.
                LaunchedEffect(userLocation, mapReady) {
                    Timber.d("userLocation/mapReady changed to %s / %s", userLocation, mapReady)
                    if (userLocation != null && mapReady) {
                        // Frames the user and the single station point, with 80dp of edge padding
                        // converted to pixels for the current density.
                        controller.moveCameraToBounds(userLocation, arrayOf(station.pos), edgePaddings = densityToPixels(80.dp, density))
                    }
                }

                // The position is only taken on first composition, so the effect below pushes
                // later station positions into the existing marker state.
                val markerState = rememberMarkerState(position = station.pos)
                LaunchedEffect(station.pos) {
                    markerState.position = station.pos
                }
                // Keyed on the pin resource, so the descriptor is rebuilt when the station's pin
                // changes.
                val icon = remember(station.marker.overlayPinResource) { BitmapDescriptorFactory.fromBitmap(bitmap) }
                Marker(markerState, icon = icon)
            }

            // The user location may be null here and is passed on unchanged.
            StationCardStationContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                station = station,
                position = userLocation,
            )
        }
    }
}
