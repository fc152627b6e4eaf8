/*
 * Each time it is invoked, writes whether the location permission is granted into a Compose
 * boolean state.
 */
package app.stations.details

import androidx.compose.runtime.MutableState
import location.LocationPermission

internal class BooleanStateSetter(private val loadingState: MutableState<Boolean>) :
    (LocationPermission) -> Unit {
    override fun invoke(payload: LocationPermission) {
        loadingState.value = payload.isGranted
    }
}
