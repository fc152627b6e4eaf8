/*
 * Tags each station with its distance and orders the list, building a Java comparator chain from
 * the Kotlin key lambdas through the key-function wrappers.
 */
package app.stations.nearby

import com.google.maps.android.SphericalUtil
import com.google.android.gms.maps.model.LatLng
import se.q8.mobileapp.features.stations.domain.model.Station
import stationmodel.StationWithDistance
import java.util.Comparator
import kotlin.math.roundToLong

/**
 * Sort list of stations by distance from given reference-position. In case distance can't be
 * calculated, sort by station-name.
 */
fun List<Station>.sortByDistance(reference: LatLng?): List<StationWithDistance> {
    val pairs = map { station ->
        val distance = if (reference == null) {
            null
        } else {
            // Distance in metres, rounded to the nearest whole metre, so 1234.6 becomes 1235.
            SphericalUtil.computeDistanceBetween(station.pos, reference).roundToLong()
        }
        StationWithDistance(station, distance)
    }

    // Without a reference every distance is null, so only the name order can apply.
    return if (reference == null) {
        pairs.sortedWith(DistanceComparator<StationWithDistance>())
    } else {
        // Nearest first; equal rounded distances, such as two stations at 500, fall back to name
        // order.
        pairs.sortedWith(
            Comparator.comparing(LongKeyFunction(DistanceKey)).thenComparing(StringKeyFunction(StationNameKey))
        )
    }
}
