package app.effects

import flow2.Success
import kotlinx.coroutines.flow.Flow
import location.LocationPermission

/**
 * A singleton that never touches a location provider. It returns the shared Success value.
 */
object NoOpEffect : StateEffectBase() {
    override suspend fun create(params: Unit): Flow<LocationPermission> {
        return Success
    }
}
