package location2

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import flow2.Flow2
import location.LocationPermission

interface LocationProvider {
	fun setCallback(locationPermission: LocationPermission)
	/**
	 * The result is nullable, so callers must handle the absence of a location.
	 */
	suspend fun getCurrentLocation(): LatLng?
	fun startTracking(context: Context)
	fun stopTracking(context: Context)
	fun isGpsEnabled(): Boolean
	fun statusFlow(): Flow2
	fun locationFlow(): Flow2
	fun setTracking(isTracking: Boolean)
}
