/*
 * Use case that takes a LocationPermission and passes it straight to the provider's setCallback.
 */
package app.effects

import location.LocationPermission
import location2.LocationProvider

class ActionDispatchEffect(private val repository: LocationProvider) : ActionEffectBase() {
    override suspend fun doInvoke(configuration: LocationPermission) = repository.setCallback(configuration)
}
