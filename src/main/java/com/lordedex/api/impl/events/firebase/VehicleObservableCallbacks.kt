/*
 * Adapts a caller's vehicle-event callbacks so each event is filtered by a requested service type
 * before delivery. The four per-vehicle wrappers all route through
 * checkVehicleTypeAndInvokeCallback, which forwards a vehicle only when its hasServiceType check
 * passes for the event's service ids. The batch wrapper filters the list itself unless the type is
 * ANY.
 */
package com.lordedex.api.impl.events.firebase

import android.os.Handler
import android.os.Looper
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.interfaces.Error

/**
 * As a data class, equals and hashCode use only constructor values, so handler and the wrapper
 * lambdas are ignored.
 */
data class VehicleObservableCallbacks(
    val serviceType: Vehicle.ServiceType,
    val `catch`: (responseError: Error) -> Unit,
    val vehiclesUpdatedCallback: (vehicles: List<Vehicle>) -> Unit,
    val vehicleUpdatedCallback: (vehicle: Vehicle) -> Unit,
    val availableCallback: (vehicle: Vehicle) -> Unit,
    val unavailableCallback: (vehicle: Vehicle) -> Unit,
    val positionChangedCallback: (vehicle: Vehicle) -> Unit,
    val vehicleLoadThreshold: Double
) {

    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    val vehicleUpdated: (serviceIds: List<Long>, vehicle: Vehicle) -> Unit =
        { serviceIds, vehicle ->
            checkVehicleTypeAndInvokeCallback(serviceIds, vehicle, vehicleUpdatedCallback)
        }

    val available: (serviceIds: List<Long>, vehicle: Vehicle) -> Unit = { serviceIds, vehicle ->
        checkVehicleTypeAndInvokeCallback(serviceIds, vehicle, availableCallback)
    }
    val unavailable: (serviceIds: List<Long>, vehicle: Vehicle) -> Unit = { serviceIds, vehicle ->
        checkVehicleTypeAndInvokeCallback(serviceIds, vehicle, unavailableCallback)
    }

    val positionChanged: (serviceIds: List<Long>, vehicle: Vehicle) -> Unit =
        { serviceIds, vehicle ->
            checkVehicleTypeAndInvokeCallback(serviceIds, vehicle, positionChangedCallback)
        }

    val vehiclesUpdated: (serviceIds: List<Long>, vehicles: List<Vehicle>) -> Unit =
        { serviceIds, vehicles ->
            if (serviceType == Vehicle.ServiceType.ANY) {
                // ANY skips hasServiceType entirely, so the list passes through unchanged.
                vehiclesUpdatedCallback(vehicles)
            } else {
                val tempList: MutableList<Vehicle> = ArrayList()
                vehicles.forEach {
                    if (it.hasServiceType(serviceIds, serviceType)) {
                        tempList.add(it)
                    }
                }
                // The callback still fires when no vehicle matches, receiving an empty list.
                vehiclesUpdatedCallback(tempList)
            }
        }

    private fun checkVehicleTypeAndInvokeCallback(
        serviceIds: List<Long>,
        vehicle: Vehicle,
        callback: (vehicle: Vehicle) -> Unit
    ) {
        // A non-matching vehicle is dropped silently, and nothing is reported to catch.
        if (vehicle.hasServiceType(serviceIds, serviceType)) {
            callback(vehicle)
        }
    }
}
