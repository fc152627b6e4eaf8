/*
 * A singleton () -> Unit whose invoke does nothing, usable as a no-op callback.
 */
package com.lordedex.api.impl.networking.repository

internal object VehicleRepositorySyncVehicleConditions1: Function0<Unit> {
    override fun invoke() {
    }
}
