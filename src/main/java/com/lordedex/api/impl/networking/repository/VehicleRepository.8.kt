package com.lordedex.api.impl.networking.repository

import android.net.Uri
import android.util.SparseArray
import ble.BleError
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.ble.interfaces.FallbackHandler
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.cache.damage.photos.DamagePhotosEntity
import com.lordedex.api.impl.enums.Vendor
import com.lordedex.api.impl.networking.CarsharingImpl
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.responses.Door
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleType
import com.lordedex.api.impl.utils.distanceTo
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.VehicleManagerError
import door.DoorOperation
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber

class VehicleRepository(
    internal val lordedexImpl: LordedexImpl,
    private val analyticsHandler: AnalyticsHandler,
    private val fallbackHandler: FallbackHandler,
    internal val cachingStrategy: CachingStrategy
) {

    private val scope = CoroutineScope(Dispatchers.IO)

    internal var cachedVehicleTypes: List<VehicleType>? = null

    internal var cachedVehicleTypesPerMarket: Map<Long, List<VehicleType>> = ConcurrentHashMap<Long, List<VehicleType>>()

    internal suspend fun saveDamagePhotos(savedImageUris: SparseArray<Uri>, uuid: String) {
        // An empty array saves nothing; each entry becomes one row keyed by its integer key under
        // the same uuid.
        for (i in 0 until savedImageUris.size()) {
            lordedexImpl.damagePhotosDao.addDamagePhoto(
                DamagePhotosEntity(
                    savedImageUris.valueAt(i).toString(), savedImageUris.keyAt(i), uuid
                )
            )
        }
    }

    internal var vehicleConditionSyncJob: Job? = null

    internal fun syncVehicleConditions(complete: () -> Unit, syncDelay: Long) {
        // A call made while the previous sync is still active is ignored, so its complete callback
        // never runs; a new job starts only when none exists or the last one has finished.
        if (vehicleConditionSyncJob?.isActive != true) {
            // The empty handler discards any exception the sync throws instead of letting it reach
            // the scope.
            vehicleConditionSyncJob = scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
                syncVehicleConditionsBlock(syncDelay, complete)
            }
        }
    }

    suspend fun unlockVehicle(carsharingImpl: CarsharingImpl, vehicle: Vehicle, isInstantRental: Boolean, isFirstUnlock: Boolean): Boolean {
        val hardwareManager = lordedexImpl.hardwareManager
        // A vehicle without a hardware vendor is unlocked as Vendor.OTHER.
        val vendor = vehicle.hardwareVendor ?: Vendor.OTHER
        try {
            if (hardwareManager.unlock(vendor, vehicle.id, isFirstUnlock)) {
                // if hardware manager is able to unlock a vehicle via BLE then make a server call to unlock
                return executeRentalRequestAndWaitForObservableResponse(carsharingImpl)
            }
        } catch (exception: Exception) {
            // Throw all non-BLE exceptions
            when (val cause = exception.cause) {
                is BleError -> {
                    Timber.d(cause.throwable, "BLE Error ${cause.code}")

                    // We need to calculate the distance between the car and the phone, if the user is booking
                    // or has a vehicle
                    val distance: Double? = lordedexImpl.run {rental?.vehicle?.run {
                        // Distance is null when there is no rental or the rental has no vehicle,
                        // and analytics then receives null.
                        latLng.distanceTo(this.latlng)
                    }}
                    analyticsHandler.sendSMSFallbackAnalytics(
                        lordedexImpl.loggedInCustomer, lordedexImpl.rentalCache.get(), distance?.toFloat())
                    try {
                        if (fallbackHandler.unlock(lordedexImpl, carsharingImpl, isInstantRental = isInstantRental, vehicle)) {
                            // After a fallback unlock, success is judged by the door status
                            // reaching UNLOCKED, not by the rental request.
                            return getVehicleDoorLockStatus(vehicle, Door.DoorStatus.UNLOCKED)
                        }
                    } catch (e: Exception) {
                        // Report the BLE error, keeping the fallback's error as the cause when there is one
                        val errorCause = e.cause
                        if (errorCause !is Error) {
                            throw VehicleManagerError(Error(cause.throwable))
                        }
                        throw VehicleManagerError(Error(cause.throwable), errorCause)
                    }
                }
                else -> throw exception
            }
        }
        // Reached when the hardware unlock returns false, or when the fallback returns false.
        return false
    }

    /**
     * Makes a server call to update the status of the vehicles door, using the relaxed timeout policy.
     * HTTP errors are handed to the caching strategy; on timeouts and I/O errors the network is checked again
     * before the exception is rethrown.
     *
     * @param [vehicleId] the ID of the vehicle whose door is updated.
     * @param [operation] the type of operation to be performed, usually defined by @[DoorOperation]
     */
    suspend fun updateDoorStatus(vehicleId: String, operation: DoorOperation) {
        val cachingStrategy = cachingStrategy
        try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                lordedexImpl.api.doAction(vehicleId, operation)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            // HTTP errors are replaced by whatever the caching strategy returns, and the network
            // is not checked again.
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            // Catching Exception also catches cancellation of the caller, which is rethrown below
            // without a network check.
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
            }
            throw e
        }
    }

}
