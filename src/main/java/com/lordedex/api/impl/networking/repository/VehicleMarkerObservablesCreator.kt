/*
 * For each vehicle id, starts a marker-type observation and keeps it in
 * vehicleMarkerObservableList.
 */
package com.lordedex.api.impl.networking.repository

internal val VehicleMarkerObservablesCreator: VehicleRepository.(List<Long>) -> Unit = { vehicleIdList ->
    for (vehicleId in vehicleIdList) {
        // Entry exists as null until the first marker arrives; later markers overwrite it.
        vehicleIdToMarkerMap[vehicleId] = null

        val vehicleMarkerObservable = observeVehicleMarkerTypes(
            vehicleId,
            { },
            { marker -> vehicleIdToMarkerMap[vehicleId] = marker }
        )

        vehicleMarkerObservableList.add(vehicleMarkerObservable)
    }
}
