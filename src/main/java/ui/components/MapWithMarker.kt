/*
 * Shows a Google map of fixed height centred on one marker and routes any tap on the map to a
 * click handler. The camera state is created once, at zoom 15 with no tilt or bearing. The marker
 * icon is built from a drawable resource and cached per resource id. A map tap launches
 * simulateCardClick in a remembered coroutine scope, using an interaction source that every tap
 * shares.
 */
package ui.components

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import app.stations.map.FallbackMarker
import app.stations.map.createUiSettings
import app.stations.map.simulateCardClick
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberMarkerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MapWithMarker(markerPosition: LatLng, @DrawableRes markerIconRes: Int, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Remembered so that every map tap passes the same interaction source to simulateCardClick.
    val interactionSource = remember { MutableInteractionSource() }
    // simulateCardClick runs in this scope, so it is cancelled when this composable leaves
    // composition.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    var mapModifier: Modifier = modifier.fillMaxWidth().height(164.dp)

    val mapUISettings = createUiSettings()

    // This is remembered without a key. The camera therefore keeps its first position and any user
    // panning across recompositions, and a new markerPosition does not recentre it.
    val mapCameraPositionState = remember {
        CameraPositionState().also {
            // The arguments are target markerPosition, zoom 15, tilt 0 and bearing 0.
            it.position = com.google.android.gms.maps.model.CameraPosition(markerPosition, 15f, 0f, 0f)
        }
    }

    GoogleMap(
        modifier = mapModifier,
        cameraPositionState = mapCameraPositionState,
        uiSettings = mapUISettings,
        onMapClick = { _: com.google.android.gms.maps.model.LatLng ->

            coroutineScope.launch {

                simulateCardClick(interactionSource, onClick)
            }

            Unit
        },
        content = {


            val markerState = com.google.maps.android.compose.rememberMarkerState(position = markerPosition)

            val markerIcon = remember(markerIconRes) {
                // getDrawable can return null when the resource cannot be loaded.
                val markerIconPainter = AppCompatResources.getDrawable(context, markerIconRes)
                if (markerIconPainter == null) {
                    // A null drawable gives the fallback marker descriptor, so the marker is still
                    // drawn.
                    FallbackMarker.fallbackMarker()
                } else {
                    // The drawable is rasterised at its own intrinsic pixel size, because the
                    // marker icon takes a bitmap descriptor rather than a drawable.
                    val markerIconBitmap = markerIconPainter.toBitmap(
                        markerIconPainter.intrinsicWidth,
                        markerIconPainter.intrinsicHeight
                    )

                    BitmapDescriptorFactory.fromBitmap(markerIconBitmap)
                }
            }

            com.google.maps.android.compose.Marker(
                state = markerState,
                icon = markerIcon
            )
        }
    )
}
