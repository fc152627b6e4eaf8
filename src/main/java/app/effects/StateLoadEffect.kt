/*
 * Takes no input and returns the provider's statusFlow as is, emitting whatever LocationPermission
 * values it emits.
 */
package app.effects

import kotlinx.coroutines.flow.Flow
import location.LocationPermission
import location2.LocationProvider

class StateLoadEffect(private val repository: LocationProvider) : StateEffectBase() {
    override suspend fun doInvoke(params: Unit): Flow<LocationPermission> {
        return repository.statusFlow()
    }
}
