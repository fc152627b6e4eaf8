/*
 * Keeps a live, process-wide cache of vehicles for a set of service ids fed from Firebase, and
 * pushes changes to registered callbacks. create attaches one observer per service id that yields
 * a list of vehicle ids, and each new id gets its own vehicle observer whose documents are
 * deserialized on a background handler and routed through vehicleUpdated. While
 * initialUpdateInProgress is true, per-vehicle callbacks are held back and vehicles are only
 * counted and cached. That lasts until sendUpdateIfNecessary sees enough of them, or a delayed
 * fallback fires, and the whole cache is delivered at once. dispose acts only once every callback
 * has been removed, and reset returns all state to its starting values.
 */
package com.lordedex.api.impl.events.firebase

import android.os.SystemClock

import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.utils.BackgroundHandler
import com.lordedex.api.impl.utils.FirebaseUtil
import com.lordedex.api.impl.utils.GsonUtil
import com.lordedex.api.interfaces.Observable

import timber.log.Timber
import com.google.firebase.database.DataSnapshot

import com.google.gson.reflect.TypeToken

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors

import kotlin.math.roundToInt

/**
 * Firebase Observable for Vehicle documents
 */

object VehicleFirebaseObservable : Observable {

    /**
     * Holds only vehicles that were available, had a full position and belonged to a tracked
     * service when stored; this is the list vehiclesUpdated delivers.
     */
    private val vehicleMap = mutableMapOf<Long, Vehicle>()
    /**
     * One observer per vehicle id; attaching the same id again replaces the entry.
     */
    private val vehicleObservables: ConcurrentHashMap<Long, FirebaseObservable<Vehicle>> = ConcurrentHashMap()

    /**
     * One id-list observer per tracked service id, added by create.
     */
    private var vehiclesObservables: ConcurrentLinkedQueue<FirebaseObservable<VehicleIdList>> = ConcurrentLinkedQueue()
    private val vehicleObservableCallbacks = mutableListOf<VehicleObservableCallbacks>()

    /**
     * True until the first batch is sent; while set, the available, unavailable and
     * positionChanged callbacks are not sent.
     */
    private var initialUpdateInProgress = true
    private var serviceIds = mutableListOf<Long>()

    internal var disposing = false
    /**
     * Counts vehicle documents seen during the initial phase, including null ones and ones not
     * cached, so it can reach the load threshold.
     */
    private var initialVehiclesReceived = 0
    /**
     * Set by create to the size of the requested service list and compared with
     * numServicesReceived to tell whether every id list has arrived.
     */
    private var numServices = 0
    internal var numServicesReceived = 0

    private var timeLastUpdatedInMilliseconds = 0L

    /**
     * Union of vehicle ids from all service lists; its size is the base for the load threshold.
     */
    internal val observedVehicleIds = mutableSetOf<Long>()
    internal val desrializeHandler = BackgroundHandler("VehicleDeserializer")

    /**
     * The update lambda passes the snapshot key, parsed as a Long, and the converted value to
     * vehicleUpdated. Conversion runs on desrializeHandler, so parsing stays off the calling
     * thread, and a null snapshot value converts to null.
     */
    private fun attachVehicleObservable(vehicleId: Long) {
        if (!disposing) {
            vehicleObservables[vehicleId] =
                FirebaseObservable(
                    FirebaseUtil.rootFirebasePath,
                    String.format(FirebaseUtil.vehicleFirebasePath, vehicleId),
                    Vehicle::class.java,
                    update = {
                        if (!disposing) {
                            vehicleUpdated(it.key?.toLong(), it.value)
                        }
                    },
                    convert = { dataSnapshot, callback ->
                        desrializeHandler.post(0L) {
                            callback(dataSnapshot.value?.let { FirebaseUtil.deserializeVehicle(it) })
                        }
                    })
        }
    }

    /**
     * Round-trips the snapshot value through Gson JSON to get a List<Long>; a null value or a
     * dispose in progress gives an empty list, so the caller adds no ids.
     */
    internal fun createVehicleIdList(dataSnapshot: DataSnapshot): VehicleIdList {
        val vehicleIds: VehicleIdList
        if (dataSnapshot.value != null && !disposing) {
            val listType = object : TypeToken<List<Long>>() {}.type
            val jsonInString = GsonUtil.GSON.toJson(dataSnapshot.value)
            val vehicles = GsonUtil.GSON.fromJson<List<Long>>(jsonInString, listType)
            vehicleIds = VehicleIdList(vehicles)
        } else {
            vehicleIds = VehicleIdList(listOf())
        }
        return vehicleIds
    }

    /**
     * Handles an update for a vehicle already in the cache, and drops it if the cached copy has no
     * gpsPosition. A new copy without full coordinates is evicted with unavailable. One outside
     * every tracked service is evicted and its observer disposed. Otherwise every callback gets
     * vehicleUpdated, even during the initial phase.
     */
    private fun updateVehicle(vehicle: Vehicle) {
        updateLastUpdatedTime()
        val existingVehicle = vehicleMap[vehicle.id]
        val existingPosition = existingVehicle?.gpsPosition

        if (existingVehicle == null || existingPosition == null) {
            return
        }

        if (!hasLatLong(vehicle)) {
            vehicle.id
            vehicleMap.remove(vehicle.id)
            if (!initialUpdateInProgress) {
                vehicleObservableCallbacks.forEach { callback ->
                    callback.unavailable(
                        serviceIds, vehicle
                    )
                }
            }
            return
        }

        val newPosition = vehicle.gpsPosition
        val isInService = isVehicleInServices(vehicle)

        if (isInService) {
            // This is true when availability equals the cached value; only a differing value
            // stores the new copy and reports available or unavailable.
            val isAvailableChanged = existingVehicle.isAvailable == vehicle.isAvailable
            if (!isAvailableChanged) {
                updateVehicleAvailability(vehicle)
            }

            // Movement counts only for an available vehicle whose availability matches the cache.
            // Example: cached at latitude 1.0, and an available update at 1.1 with the same
            // longitude gives movedLatitude true, so the copy is stored and positionChanged fires.
            // If nothing moved and availability is the same, the cache keeps the older copy.
            val movedLatitude = isAvailableChanged
                    && isVehicleInServices(vehicle) && hasLatLong(vehicle)
                    && vehicle.isAvailable == true
                    && existingPosition.latitude != newPosition?.latitude
            val movedLongitude = isAvailableChanged
                    && isVehicleInServices(vehicle) && hasLatLong(vehicle)
                    && vehicle.isAvailable == true
                    && existingPosition.longitude != newPosition?.longitude
            if (movedLatitude || movedLongitude) {
                vehicleMap[vehicle.id] = vehicle
                if (!initialUpdateInProgress){
                    vehicleObservableCallbacks.forEach { callback ->
                        callback.positionChanged(
                            serviceIds, vehicle
                        )
                    }
                }
            }
            vehicleObservableCallbacks.forEach { callback ->
                callback.vehicleUpdated(
                    serviceIds,
                    vehicle
                )
            }
        } else {
            // removeVehicle reports unavailable, outside the initial phase, only if the id is
            // still cached. The per-vehicle observer is then disposed and the id dropped, so a
            // later id list can attach it again.
            updateVehicleAndDisposeObservable(vehicle.id)
        }
    }

    private fun updateVehicleAvailability(vehicle: Vehicle) {
        vehicleMap[vehicle.id] = vehicle
        executeUpdateCallback(vehicle, vehicle.isAvailable == true)
    }

    private fun updateVehicleAndDisposeObservable(vehicleId: Long) {
        vehicleMap[vehicleId]?.let { removeVehicle(it) }
        vehicleObservables[vehicleId]?.dispose()
        observedVehicleIds.remove(vehicleId)
    }

    /**
     * Runs after the initial phase for a vehicle not yet cached; one that does not qualify is
     * neither stored nor reported, so its next update comes here again.
     */
    private fun addVehicle(vehicle: Vehicle) {
        if (vehicle.isAvailable == true && hasLatLong(vehicle) && isVehicleInServices(vehicle)) {
            vehicleMap[vehicle.id] = vehicle
            updateLastUpdatedTime()
            vehicleObservableCallbacks.forEach { callback ->
                callback.available(
                    serviceIds, vehicle
                )
            }
        }
    }

    private fun removeVehicle(vehicle: Vehicle) {
        vehicleMap.remove(vehicle.id)
        executeUpdateCallback(vehicle, false)
    }

    /**
     * Sends nothing during the initial phase, because the batch from sendUpdateIfNecessary carries
     * the cache state instead.
     */
    private fun executeUpdateCallback(vehicle: Vehicle, available: Boolean) {
        if (!initialUpdateInProgress) {
            vehicleObservableCallbacks.forEach { callback ->
                if(available) callback.available(serviceIds, vehicle)
                else callback.unavailable(serviceIds, vehicle)
            }
        }
    }

    /**
     * Counts every vehicle toward the threshold but caches only qualifying ones, with no
     * callbacks.
     */
    private fun initialAddVehicle(vehicle: Vehicle) {
        initialVehiclesReceived++
        if (vehicle.isAvailable == true && hasLatLong(vehicle)
            && isVehicleInServices(vehicle)
        ) {
            vehicleMap[vehicle.id] = vehicle
        }
    }

    private fun updateLastUpdatedTime() {
        timeLastUpdatedInMilliseconds = SystemClock.elapsedRealtime()
    }

    /**
     * True when any of the vehicle's services has an id in serviceIds; a null services list gives
     * false.
     */
    private fun isVehicleInServices(vehicle: Vehicle): Boolean {
        return vehicle.services?.firstOrNull { it.id in serviceIds } != null
    }

    /**
     * Position, location, latitude and longitude must all be non-null.
     */
    private fun hasLatLong(vehicle: Vehicle): Boolean {
        val position = vehicle.gpsPosition
        return position != null && position.location != null && position.latitude != null && position.longitude != null
    }

    /**
     * A null vehicle is treated as unavailable: during the initial phase it still counts as
     * received, and any cached copy under that id is removed. A non-null vehicle goes to
     * updateVehicle when cached, to initialAddVehicle during the initial phase, and to addVehicle
     * afterwards.
     */
    internal fun vehicleUpdated(vehicleId: Long?, vehicle: Vehicle?) {
        if (vehicle == null) { // vehicle is unavailable
            if (initialUpdateInProgress) {
                initialVehiclesReceived++
                sendUpdateIfNecessary()
            }
            vehicleId?.let { vehicleMap[it] }.let { vehicleToRemove ->
                vehicleToRemove?.apply { removeVehicle(this) }
            }
            return
        }

        val foundVehicle = vehicleMap[vehicle.id]
        if (foundVehicle != null) {
            updateVehicle(vehicle)
        } else if (initialUpdateInProgress) {
            initialAddVehicle(vehicle)
            sendUpdateIfNecessary()
        } else {
            addVehicle(vehicle)
        }
    }

    class VehicleIdList(val vehicleIds: List<Long>)

    /**
     * Each call creates its own single-thread executor; shutdown lets the queued task finish and
     * then ends the thread. Ids are skipped once disposing is set.
     */
    internal fun observeVehicles(vehicleIds: Set<Long>) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            vehicleIds.forEach { id ->
                if (!disposing) {
                    attachVehicleObservable(id)
                }
            }
        }
        executor.shutdown()
    }

    /**
     * For each callback the threshold is the observed id count times its vehicleLoadThreshold,
     * rounded. For example, 40 ids at 0.75 needs 30 received vehicles, and every requested service
     * list must also have arrived.
     */
    internal fun sendUpdateIfNecessary() {
        vehicleObservableCallbacks.forEach { callback ->
            val loadThreshold =
                (observedVehicleIds.size * callback.vehicleLoadThreshold).roundToInt()

            val sufficientVehiclesRequested = initialVehiclesReceived >= loadThreshold
            val allIdsRequested = numServicesReceived >= numServices
            val sendUpdate = sufficientVehiclesRequested && allIdsRequested
            // Clearing the handler first keeps at most one pending fallback per callback.
            callback.handler.removeCallbacksAndMessages(null)
            if (sendUpdate) {
                initialUpdateInProgress = false
                updateLastUpdatedTime()
                Timber.d("Sending update of ${vehicleMap.size} vehicles")
                callback.vehiclesUpdated(
                    serviceIds,
                    vehicleMap.values.toList()
                )
            } else {
                // Fallback: after the maximum wait, delivers whatever is cached, but only if no
                // batch was sent in the meantime.
                callback.handler.postDelayed(
                    {
                        if (initialUpdateInProgress) {
                            initialUpdateInProgress = false
                            updateLastUpdatedTime()
                            callback.vehiclesUpdated(
                                serviceIds,
                                vehicleMap.values.toList()
                            )
                        }
                    },
                    FirebaseUtil.vehicleObservableMaxProgressWaitInMilliseconds
                )
            }
        }
    }

    /**
     * Registers the callback and tries to answer from the cache before starting any observers.
     */
    fun addCallback(serviceIds: List<Long>, vehicleObservableCallback: VehicleObservableCallbacks) {
        VehicleFirebaseObservable.vehicleObservableCallbacks.add(vehicleObservableCallback)

        Timber.d("Vehicle observable callbacks = ${VehicleFirebaseObservable.vehicleObservableCallbacks.size}")

        val allIdsReceived = numServicesReceived >= numServices
        // Stricter than the load threshold: every observed vehicle must have been received.
        val sufficientVehiclesReceived = initialVehiclesReceived >= observedVehicleIds.size
        val dataReceived = allIdsReceived && sufficientVehiclesReceived
        var updateSent = false
        synchronized(VehicleFirebaseObservable::class.java) {
            val timeSinceCacheRefreshInMilliseconds = SystemClock.elapsedRealtime() - timeLastUpdatedInMilliseconds
            // The cache is sent only when it is non-empty, was updated less than
            // vehicleObservableMaxCacheAgeInMilliseconds ago and is fully loaded. It goes to every
            // registered callback, not only the new one, tagged with the requested service ids.
            if (!vehicleMap.isNullOrEmpty() && timeSinceCacheRefreshInMilliseconds < FirebaseUtil.vehicleObservableMaxCacheAgeInMilliseconds && dataReceived) {
                VehicleFirebaseObservable.vehicleObservableCallbacks.forEach { callback ->
                    updateSent = true
                    Timber.d("Sending update of ${vehicleMap.size} vehicles from cache")
                    callback.vehiclesUpdated(
                        serviceIds,
                        vehicleMap.values.toList()
                    )
                }
            }
        }
        // Any requested service id not yet tracked starts create for the missing ones; otherwise,
        // with data loaded but nothing sent from the cache, the threshold check runs.
        if (!VehicleFirebaseObservable.serviceIds.containsAll(serviceIds)) {
            Timber.d("No existing observers, calling create")
            create(serviceIds)
        } else if (dataReceived && !updateSent) {
            sendUpdateIfNecessary()
        }
    }

    /**
     * Only service ids not already tracked get observers. Example: tracking [1] and asked for [1,
     * 2], it adds an observer for 2 and sets numServices to 2.
     */
    fun create(serviceIds: List<Long>) {
        val existingServices = VehicleFirebaseObservable.serviceIds
        val servicesToAdd = serviceIds.toMutableSet()
        servicesToAdd.removeAll(existingServices)

        Timber.d("Existing services: ${VehicleFirebaseObservable.serviceIds.size} New services to add = ${servicesToAdd.size}")
        if (servicesToAdd.isNotEmpty()) {
            numServices = serviceIds.size
            // Returns to the initial phase so the vehicles of the added services are delivered as
            // one batch.
            initialUpdateInProgress = true

            servicesToAdd.forEach { serviceId ->
                if (!disposing) {
                    VehicleFirebaseObservable.serviceIds.add(serviceId)
                    vehiclesObservables.add(FirebaseObservable(
                        FirebaseUtil.rootFirebasePath,
                        String.format(FirebaseUtil.vehicleIdFirebasePath, serviceId),
                        VehicleIdList::class.java,
                        convert = { dataSnapshot, callback ->
                            callback(createVehicleIdList(dataSnapshot))
                        },
                        update = {
                            val value = it.value
                            if (value != null) {
                                // New ids join observedVehicleIds before being observed, so an id
                                // listed under two services is attached once. The service counter
                                // increments even when the list value is null, so an empty service
                                // still lets the initial phase complete.
                                val serviceIdIdList = serviceId
                                val listIdList = value.vehicleIds
                                val totalIds = observedVehicleIds
                                val newIds = listIdList.toMutableSet()
                                newIds.removeAll(totalIds)
                                Timber.d("Total vehicles under service id $serviceIdIdList = ${value.vehicleIds.size}, new ids = ${newIds.size}")
                                observedVehicleIds.addAll(newIds)
                                observeVehicles(newIds)
                            }
                            numServicesReceived++
                            sendUpdateIfNecessary()
                        }
                    ))
                } else {
                    Timber.d("Is disposing, not attaching observers")
                }
            }
        }
    }

    /**
     * Also drops any pending fallback for this callback so it is not invoked after removal.
     */
    fun removeCallback(vehicleObservableCallback: VehicleObservableCallbacks) {
        vehicleObservableCallbacks.remove(vehicleObservableCallback)
        vehicleObservableCallback.handler.removeCallbacksAndMessages(null)
        Timber.d("Vehicle observable callbacks size = ${vehicleObservableCallbacks.size}")
    }

    /**
     * Does nothing while callbacks remain or a dispose is running; otherwise it disposes both
     * observer sets and then resets.
     */
    override fun dispose() {
        if (vehicleObservableCallbacks.isEmpty() && !disposing) {
            Timber.d("Disposing vehicle observers")
            disposing = true
            vehicleObservableCallbacks.forEach { it.handler.removeCallbacksAndMessages(null) }
            vehiclesObservables.forEach { it.dispose() }
            vehicleObservables.forEach { it.value.dispose() }
            reset()
        }
    }

    /**
     * Sets disposing back to false, so create can attach observers again after a dispose.
     */
    private fun reset() {
        serviceIds = mutableListOf()
        disposing = false
        vehicleMap.clear()
        timeLastUpdatedInMilliseconds = 0L
        vehiclesObservables.clear()
        vehicleObservables.clear()
        observedVehicleIds.clear()
        initialUpdateInProgress = true
        initialVehiclesReceived = 0
        numServices = 0
        numServicesReceived = 0
        vehicleObservableCallbacks.clear()
    }
}
