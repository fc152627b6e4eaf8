/*
 * Moves the camera to the given location at zoom 12, once, as soon as the map is ready and a
 * location is known.
 */
package app.stations.map

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import timber.log.Timber

class SetInitialLocation (
    private val location: LatLng?,
    private val map: CameraPositionState,
    private val mapReady: MutableState<Boolean>,
    private val initialLocationSet: MutableState<Boolean>,
) {
    fun run() {
        if (mapReady.value && location != null && !initialLocationSet.value) {
            // We only want to set the initial location once
            Timber.d("Will set initial location to %s", location)
            // The flag is set before the move, so a move that throws is only logged and is not
            // retried on later calls.
            initialLocationSet.value = true
            try {
                map.move(CameraUpdateFactory.newLatLngZoom(location, 12f))
            } catch (t: Throwable) {
                Timber.e(t, "Failed to move camera to new bounds!")
            }
        }
    }
}
