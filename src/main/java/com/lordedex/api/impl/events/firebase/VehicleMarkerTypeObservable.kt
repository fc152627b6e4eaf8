/*
 * Listens to one vehicle's marker-type node and forwards each value to update.
 */
package com.lordedex.api.impl.events.firebase

import com.lordedex.api.impl.responses.VehicleMarkerType
import com.lordedex.api.impl.utils.FirebaseUtil

/**
 * vehicleId is formatted into the path template. FirebaseUtil.deserializeVehicleMarkerType
 * converts the raw snapshot value, and an empty snapshot completes with null, which update also
 * receives.
 */
class VehicleMarkerTypeObservable(vehicleId: Long, onError: (com.lordedex.api.interfaces.Error) -> Unit, update: (VehicleMarkerType?) -> Unit):
        FirebaseObservable<VehicleMarkerType>(
                FirebaseUtil.rootFirebasePath,
                String.format(FirebaseUtil.vehicleMarkerTypesFirebasePath, vehicleId),
                VehicleMarkerType::class.java,
                { markerTypeUpdate ->
                    update(markerTypeUpdate.value)
                },
                { dataSnapshot, complete ->
                    complete(dataSnapshot.value?.let { FirebaseUtil.deserializeVehicleMarkerType(it) })
                })
