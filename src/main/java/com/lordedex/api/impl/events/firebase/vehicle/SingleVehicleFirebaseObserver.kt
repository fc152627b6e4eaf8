package com.lordedex.api.impl.events.firebase.vehicle

import com.lordedex.api.impl.convertToDateTime
import com.lordedex.api.impl.events.firebase.FirebaseObservable
import com.lordedex.api.impl.responses.Door
import com.lordedex.api.impl.utils.FirebaseUtil
import com.lordedex.api.interfaces.Error
import java.util.Date

/**
 * This class is intended to be used to add observers to Firebase for a single vehicle
 * The following vehicle data is observed:
 *
 * door status / lastUpdated:
 * The current status of the vehicle door(s).
 *
 */
internal object SingleVehicleFirebaseObserver {
    /**
     * Observes the vehicle door status
     * @param vehicleId is the vehicle ID
     * @param onError is an optional error handler callback.
     * @param update is an optional handler for the door status updates
     * @return the [FirebaseObservable] observing the vehicle door status
     */
    fun observeVehicleDoorStatus(
            vehicleId: Long,
            onError: ((Error) -> Unit)? = null,
            update: ((Door.DoorStatus, Date) -> Unit)? = null): FirebaseObservable<Door> {
        // The path is the vehicle path formatted with vehicleId plus a /door suffix, so only
        // changes to the door node reach this observer.
        return FirebaseObservable(
                firebaseRootPath = FirebaseUtil.rootFirebasePath,
                pathSuffix = "${String.format(FirebaseUtil.vehicleFirebasePath, vehicleId)}/door",
                tClass = Door::class.java,
                update = {
                    data ->
                    data.value?.let {
                        // An update missing either the status or the timestamp is dropped
                        // silently, so the handler never receives a partial reading.
                        if (it.doorStatus != null && it.lastUpdated != null) {
                            // lastUpdated is converted to a Date first. With a null update
                            // handler, changes are still observed but ignored.
                            update?.invoke(it.doorStatus, it.lastUpdated.convertToDateTime())
                        }
                    }
                })
    }
}
