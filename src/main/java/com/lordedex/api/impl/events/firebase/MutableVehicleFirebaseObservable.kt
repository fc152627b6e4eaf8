/*
 * Wraps a callback on the shared VehicleFirebaseObservable and tracks which service ids it was
 * subscribed with. Construction registers it and subscribes. recreateObservable(ids) resubscribes
 * only when the id set changed, and dispose unregisters it.
 */
package com.lordedex.api.impl.events.firebase

class MutableVehicleFirebaseObservable(
        serviceIds: List<Long>,
        private val vehicleObservableCallback: VehicleObservableCallbacks
) : MutableFirebaseObservable<List<Long>> {

    /**
     * A copy, so later changes to the caller's list don't affect change detection.
     */
    private var lastServiceIds = ArrayList(serviceIds)

    init {
        MutableFirebaseObservables.add(this)

        VehicleFirebaseObservable.addCallback(serviceIds, vehicleObservableCallback)
    }

    /**
     * After clearing, the next recreateObservable call with any non-empty list counts as changed
     * and resubscribes. An empty list still counts as unchanged.
     */
    fun clearLastServiceIds() {
        lastServiceIds.clear()
    }

    override fun recreateObservable(serviceIds: List<Long>) {
        // Order-insensitive: [1,2] against [2,1] is unchanged. Duplicates aren't counted, so
        // [1,1,2] against [1,2,2] is also unchanged.
        val hasServiceIdChanged = lastServiceIds.size != serviceIds.size || !lastServiceIds.all { serviceIds.contains(it) } ||
                !serviceIds.all { lastServiceIds.contains(it) }
        if (hasServiceIdChanged) {
            lastServiceIds = ArrayList(serviceIds)

            VehicleFirebaseObservable.removeCallback(vehicleObservableCallback)
            VehicleFirebaseObservable.dispose()
            VehicleFirebaseObservable.addCallback(serviceIds, vehicleObservableCallback)
        }
    }

    /**
     * The no-argument form does nothing here.
     */
    override fun recreateObservable() {}

    override fun dispose() {
        MutableFirebaseObservables.remove(this)
        VehicleFirebaseObservable.removeCallback(vehicleObservableCallback)
    }
}
