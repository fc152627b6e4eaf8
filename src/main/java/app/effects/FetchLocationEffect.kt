/*
 * Takes no input and returns the provider's current location unchanged, so the result may be null.
 */
package app.effects

import com.google.android.gms.maps.model.LatLng
import location2.LocationProvider

class FetchLocationEffect(private val repository: LocationProvider) : LatLngEffectBase() {
    override suspend fun doInvoke(configuration: Unit): LatLng? {
        return repository.getCurrentLocation()
    }
}
