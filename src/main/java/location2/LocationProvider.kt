package location2

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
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
	fun statusFlow(): Flow<*>
	fun locationFlow(): Flow<*>
	fun setTracking(isTracking: Boolean)
}
