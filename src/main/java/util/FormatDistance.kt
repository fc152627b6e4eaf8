/*
 * Formats the great-circle distance from the user's location to a station as kilometres, with one
 * decimal below 100 km and whole kilometres beyond, or an empty string when no location is known.
 */
package util

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import se.q8.mobileapp.features.stations.domain.model.Station

fun formatDistance(station: Station, userLocation: LatLng?): String {
    if (userLocation == null) return ""
    userLocation.let {
        val distanceInMeters = SphericalUtil.computeDistanceBetween(station.pos, it).roundToLong()
        val distanceInKm = distanceInMeters / 1000.0 // Convert meters to kilometers
       // 1 234 m shows as 1.2 km, using the default locale's decimal separator, while 123 456 m
       // rounds to 123 km.
       return  if (distanceInMeters in 0L..99999L) {
            val result = String.format(Locale.getDefault(),
                "%.1f", distanceInKm)
            "$result km" // 1 decimal place
        } else {
            "${distanceInKm.roundToInt()} km" // Rounded to whole kilometers
        }
    }
}
