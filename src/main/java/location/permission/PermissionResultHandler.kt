/*
 * Turns a multiple-permission result map into a LocationPermission level and hands it to the
 * location provider. It then marks the request as made and calls the denial or grant callback.
 * Each callback is read from its State at call time, so it is always the current one.
 */
package location.permission

import android.Manifest
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import location.LocationPermission
import location2.LocationProvider

class PermissionResultHandler(
    private val locationProvider: LocationProvider,
    private val requestedState: MutableState<Boolean>,
    private val onDeniedState: State<(permission: String) -> Unit>,
    private val onGrantedState: State<() -> Unit>,
) : (Map<String, Boolean>) -> Unit {

    override fun invoke(result: Map<String, Boolean>) {
        // Fine access wins over coarse. A missing key or a false value counts as not granted, so
        // an empty map gives DENIED.
        val granted = when {
            result[Manifest.permission.ACCESS_FINE_LOCATION] == true -> LocationPermission.PRECISE
            result[Manifest.permission.ACCESS_COARSE_LOCATION] == true -> LocationPermission.APPROXIMATE
            else -> LocationPermission.DENIED
        }

        locationProvider.setCallback(granted)
        requestedState.value = true

        if (granted == LocationPermission.DENIED) {
            onDeniedState.value.invoke(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            onGrantedState.value.invoke()
        }
    }
}
