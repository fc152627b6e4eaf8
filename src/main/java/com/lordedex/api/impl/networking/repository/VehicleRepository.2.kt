package com.lordedex.api.impl.networking.repository

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.events.firebase.MutableVehicleMarkerFirebaseObservable
import com.lordedex.api.impl.events.firebase.vehicle.SingleVehicleFirebaseObserver
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.Door
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleMarkerType
import com.lordedex.api.impl.responses.VehicleMarkerUrl
import com.lordedex.api.impl.utils.FirebaseUtil
import com.lordedex.api.impl.v2.PaginatedVehicleMarkersObservable
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.utils.ClockProvider
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber

class VehicleRepository(
    private val lordedexImpl: LordedexImpl,
    private val cachingStrategy: CachingStrategy
) {

    private var vehicleMarkerUrlList: MutableList<VehicleMarkerUrl> = mutableListOf()

    // Network-only request with a relaxed timeout: HTTP errors are mapped by the caching strategy,
    // timeouts and I/O failures make it re-check the network before rethrowing.
    private suspend fun getDamageReports(
        vehicleId: Long
    ): List<DamageInfo.Report> {
        val strategy = cachingStrategy
        val policy = TimeoutPolicy.RELAXED
        return try {
            withTimeout(policy.timeout) {
                lordedexImpl.api.getDamageReports(vehicleId)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            // Checked first so HTTP failures are mapped by the strategy instead of triggering a
            // network check.
            if (e is HttpException) {
                throw strategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                strategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    // Network-only request with a relaxed timeout: HTTP errors are mapped by the caching strategy,
    // timeouts and I/O failures make it re-check the network before rethrowing.
    private suspend fun getDamageTypes(): Paginated<DamageInfo.Type> {
        val strategy = cachingStrategy
        val policy = TimeoutPolicy.RELAXED
        return try {
            withTimeout(policy.timeout) {
                lordedexImpl.api.getDamageTypes()
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw strategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                strategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    private fun getExceptionHandler(
        callback: (Error) -> Unit = {}
    ): CoroutineExceptionHandler {
        // Only throwables that implement Error reach the callback. Any other throwable stops here
        // without being passed on.
        return CoroutineExceptionHandler { _, throwable ->
            (throwable as? Error)?.let(callback)
        }
    }

    // Waits for the first door status reported after the call and compares it with the expected one.
    private suspend fun getVehicleDoorLockStatus(
        vehicle: Vehicle,
        expectedDoorLockStatus: Door.DoorStatus
    ): Boolean {
        // Suspends until one of the two callbacks resumes. The first callback yields false, the
        // second yields whether the new status equals the expected one.
        val result = suspendCancellableCoroutine<Boolean> { cancellableContinuation ->
            val startTime = Date(ClockProvider.kronosClock.getCurrentTimeMs())
            // Declared before assignment so the status callback can stop its own observation.
            var doorStatusObservation: Observable? = null
            doorStatusObservation = SingleVehicleFirebaseObserver.observeVehicleDoorStatus(
                vehicle.id,
                {
                    // The isActive check keeps the two callbacks from resuming the continuation
                    // twice, which would throw.
                    if (cancellableContinuation.isActive) {
                        cancellableContinuation.resume(false) {}
                    }
                    Unit
                },
                { doorStatus: Door.DoorStatus, time: Date ->
                    if (time.after(startTime) && cancellableContinuation.isActive) {
                        cancellableContinuation.resume(doorStatus == expectedDoorLockStatus) {}
                        doorStatusObservation?.stop()
                        doorStatusObservation = null
                    }
                    Unit
                }
            )
        }
        return result
    }

    private fun getVehicleMarkerTypesVehicleIds(callback: (List<Long>) -> Unit) {
        // With no database reference, no read happens and callback is not invoked.
        FirebaseUtil.FIREBASE_MANAGER.databaseReference?.let { databaseReference ->
            val reference = databaseReference
                .child(FirebaseUtil.rootFirebasePath + FirebaseUtil.vehicleMarkerTypesToVehicleIdsFirebasePath)
            // keepSynced keeps this path mirrored in the local Firebase cache, so the single-value
            // read can be answered from it.
            reference.keepSynced(true)
            reference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Children whose value is missing or not convertible to Long are dropped. An
                    // empty node gives an empty list.
                    callback(snapshot.children.mapNotNull { it.getValue(Long::class.java) })
                }

                override fun onCancelled(error: DatabaseError) {
                }
            })
        }
    }

    private suspend fun getVehicleMarkersSync(
        resolution: String
    ): List<VehicleMarkerUrl> = PaginatedVehicleMarkersObservable(
        resolution,
        this
    ).allSync()

    private suspend fun getVehicleMarkersUrls() {
        // Appends to the existing list rather than replacing it, so each call adds the fetched
        // URLs again.
        vehicleMarkerUrlList.addAll(getVehicleMarkersSync(lordedexImpl.densityForDevice))
    }

    private fun observeVehicleMarkerTypes(
        id: Long?,
        handler: (Error?) -> Unit,
        callback: (VehicleMarkerType?) -> Unit
    ): Observable {
        return MutableVehicleMarkerFirebaseObservable(id, handler) { vehicleMarkerType ->
            callback(vehicleMarkerType)
        }
    }
}
