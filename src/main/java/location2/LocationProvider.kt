/*
 * Contract for a location source that gives the current position as a LatLng and exposes
 * permission status and tracking state as StateFlows. Callers can also toggle or stop tracking
 * through it.
 */
package location2

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.StateFlow
import location.LocationPermission

interface LocationProvider {
	fun setCallback(locationPermission: LocationPermission)
	suspend fun getCurrentLocation(): LatLng?
	fun refreshPermissionState(context: Context)
	fun stopTracking(context: Context)
	val isGpsEnabled: Boolean
	fun statusFlow(): StateFlow<LocationPermission>
	fun locationFlow(): StateFlow<Boolean>
	fun setTracking(locationEnabled: Boolean)
}
