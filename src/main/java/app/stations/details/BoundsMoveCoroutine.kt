/*
 * Fits the camera of a station map around the station and the given user position, and logs only
 * after moveCameraToBounds returns, since that call suspends.
 */
package app.stations.details

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import app.stations.map.moveCameraToBounds
import se.q8.mobileapp.features.stations.domain.model.Station
import timber.log.Timber
internal suspend fun BoundsMoveCoroutine(
    map: CameraPositionState,
    station: Station,
    position: LatLng,
) {
    map.moveCameraToBounds(station.pos, arrayOf(position), edgePaddings = 72)
    Timber.d("Did move to new bounds for station and user location.")
}
