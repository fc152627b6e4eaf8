/*
 * Function object that forwards each VehicleMarkerType it receives straight to the update callback
 * given at construction.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.responses.VehicleMarkerType

internal class ObserveVehicleMarkerTypesHandler(
    private val update: (type: VehicleMarkerType) -> Unit
) : (VehicleMarkerType) -> Unit {

    override fun invoke(vehicleMarkerType: VehicleMarkerType) {
        update(vehicleMarkerType)
    }
}
