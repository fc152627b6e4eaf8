/*
 * Holds the coordinates and the pin label for one navigation request.
 */
package navigation5

import com.google.android.gms.maps.model.LatLng

data class NavigationRequest(
    val location: LatLng,
    val label: String,
)
