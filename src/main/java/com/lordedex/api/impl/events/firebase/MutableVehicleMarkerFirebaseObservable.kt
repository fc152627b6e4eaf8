/*
 * Holds one VehicleMarkerTypeObservable for a vehicle id and swaps it when a different id arrives.
 * recreateObservable() detaches it until a new id is given.
 */
package com.lordedex.api.impl.events.firebase

import com.lordedex.api.impl.responses.VehicleMarkerType
import com.lordedex.api.interfaces.Observable

class MutableVehicleMarkerFirebaseObservable(
        vehicleId: Long?,
        private val onError: (com.lordedex.api.interfaces.Error) -> Unit,
        private val update: (VehicleMarkerType?) -> Unit
): MutableFirebaseObservable<Long> {

    private var lastVehicleId: Long? = vehicleId
    private var vehicleMarkerObservable: Observable

    init {
        MutableFirebaseObservables.add(this)
        // Throws NullPointerException if constructed with a null vehicleId.
        vehicleMarkerObservable = VehicleMarkerTypeObservable(vehicleId!!, onError, update)
    }

    override fun dispose() {
        MutableFirebaseObservables.remove(this)
        vehicleMarkerObservable.dispose()
    }

    override fun recreateObservable(o: Long) {
        val lastVehicleId = lastVehicleId
        // With last id 5, passing 5 keeps the subscription and passing 7 replaces it. After the
        // no-argument form, any id rebuilds it.
        val hasVehicleIdChanged = lastVehicleId == null || lastVehicleId != o
        if (hasVehicleIdChanged) {
            vehicleMarkerObservable.dispose()
            vehicleMarkerObservable = VehicleMarkerTypeObservable(o, onError, update)
            this.lastVehicleId = o
        }
    }

    /**
     * Clearing lastVehicleId makes a repeated call skip disposing again.
     */
    override fun recreateObservable() {
        if (lastVehicleId != null) {
            vehicleMarkerObservable.dispose()
            lastVehicleId = null
        }
    }
}
