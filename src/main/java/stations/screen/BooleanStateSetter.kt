/*
 * Writes whether a location permission is granted into a Compose boolean state, replacing its
 * previous value.
 */
package stations.screen

import androidx.compose.runtime.MutableState
import location.LocationPermission

class BooleanStateSetter(
    private val booleanState: MutableState<Boolean>,
) : (LocationPermission) -> Unit {

    override fun invoke(permission: LocationPermission) {
        booleanState.value = permission.isGranted
    }
}
