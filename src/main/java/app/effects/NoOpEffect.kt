/*
 * Singleton effect whose flow completes at once without emitting any LocationPermission value.
 */
package app.effects

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import location.LocationPermission

object NoOpEffect : StateEffectBase() {
    override suspend fun doInvoke(params: Unit): Flow<LocationPermission> {
        return emptyFlow()
    }
}
