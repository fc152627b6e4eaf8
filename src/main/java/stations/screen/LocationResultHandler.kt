/*
 * Handles a location lookup result by mirroring it into a LatLng state. It then either forwards
 * the location to a flow or tells the user that the location service is off.
 */
package stations.screen

import android.content.Context
import android.location.Location
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.stations.map.toLatLng
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import se.q8.mobileapp.R

class LocationResultHandler(
    val scope: CoroutineScope,
    private val context: Context,
    private val latLngState: MutableState<LatLng?>,
    private val locationFlow: FlowCollector<Location>,
) : (Location?) -> Unit {

    override fun invoke(result: Location?) {
        val location = result

        val latLng = location?.toLatLng()

        // This runs before the null check, so a null result also clears any earlier position.
        latLngState.value = latLng

        if (location != null) {
            // Emitting suspends, so it runs in scope and invoke returns at once.
            scope.launch {
                emitLocation(locationFlow, location)
            }
        } else {
            Toast.makeText(
                context,
                R.string.permission_location_error_service_disabled,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
