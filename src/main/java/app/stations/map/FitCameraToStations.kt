/*
 * Animates the map camera to one rectangle that holds every station's position, and returns at
 * once without moving it when the list is empty or skipFit is set.
 */
package app.stations.map

import com.google.maps.android.compose.CameraPositionState
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.delay
import se.q8.mobileapp.features.stations.domain.model.Station
import kotlin.time.Duration.Companion.milliseconds

/**
 * Animera kameran till att visa alla stationer (bounds).
 */
suspend fun FitCameraToStations(

    stations: List<Station>,
    skipFit: Boolean,
    mapController: CameraPositionState
) {
    if (stations.isEmpty()) {
        return
    }
    if(skipFit){
        return
    }
    // Each corner takes the minimum or maximum of each axis on its own, so for stations at (59,
    // 18) and (57, 12) the corners are (57, 12) and (59, 18).
    val minLng = stations.minOf { it.pos.longitude }
    val maxLng = stations.maxOf { it.pos.longitude }
    val minLat = stations.minOf { it.pos.latitude }
    val maxLat = stations.maxOf { it.pos.latitude }
    delay(250.milliseconds)
    mapController.animateToBoundsOf(
        location = LatLng(minLat, minLng),
        waypoints = arrayOf(LatLng(maxLat, maxLng)),
        edgePaddings = 20
    )
}
