/*
 * Places one map marker at the given location, with the given bitmap as its icon. The marker state
 * and the icon descriptor are remembered, so both are created on first composition.
 */
package features.stations.closest

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberMarkerState

@Composable
internal fun StationMapContent(
    location: LatLng,
    icon: Bitmap,
) {
    val markerState = rememberMarkerState(position = location)
    val markerIcon = remember { BitmapDescriptorFactory.fromBitmap(icon) }
    Marker(
        state = markerState,
        icon = markerIcon,
    )
}
