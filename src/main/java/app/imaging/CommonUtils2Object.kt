package app.imaging

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import okhttp3.Request
import retrofit2.Invocation
import se.q8.mobileapp.features.stations.domain.model.Station
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * The app's own helpers among the merged utilities of CommonUtils2.kt.
 */
object CommonUtils2 {
    fun formatDistance(station: Station, position: LatLng?): String {
        // With no user location nothing is shown.
        if (position == null) return ""
        position.let {
            val distanceInMeters = SphericalUtil.computeDistanceBetween(station.pos, it).roundToLong()
            val distanceInKm = distanceInMeters / 1000.0 // Convert meters to kilometers
           // Below 100 km the distance gets one decimal in the default locale, so 1234 m gives "1.2
           // km". From 100 km up it is whole km, so 123456 m gives "123 km".
           return  if (distanceInMeters in 0L..99999L) {
                val result = String.format(Locale.getDefault(),
                    "%.1f", distanceInKm)
                "$result km" // 1 decimal place
            } else {
                "${distanceInKm.roundToInt()} km" // Rounded to whole kilometers
            }
        }
    }

    fun getAnnotationOf(invocation: Request, annotation: Class<out Annotation>): Annotation? {
        return try {
            // This is null when the request carries no Invocation tag. Any exception from the lookup
            // also gives null.
            invocation.tag(Invocation::class.java)?.method()?.getAnnotation(annotation)
        } catch (e: Throwable) {
            null
        }
    }
}
