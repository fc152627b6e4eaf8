package com.lordedex.api.impl.networking.repository

import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.ble.interfaces.FallbackHandler
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.cache.condition.VehicleConditionDao
import com.lordedex.api.impl.enums.Vendor
import com.lordedex.api.impl.events.firebase.MutableFirebaseObservables
import com.lordedex.api.impl.events.firebase.MutableVehicleFirebaseObservable
import com.lordedex.api.impl.events.firebase.VehicleObservableCallbacks
import com.lordedex.api.impl.networking.CarsharingImpl
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.requests.VehicleConditionReportInternal
import com.lordedex.api.impl.responses.Door
import com.lordedex.api.impl.responses.PricingInfo
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleConditionReportResponse
import com.lordedex.api.impl.utils.distanceTo
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.interfaces.VehicleManagerError
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.utils.error.errorcode.BleErrorCode
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.utils.error.exception.bluetooth.LockWhileEngineRunningException
import com.lordedex.hardwaresdk.core.utils.error.Error as BleError
import hardwareerrors.EngineRunningLockError
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber

class VehicleRepository(
    private val lordedexImpl: LordedexImpl,
    private val analyticsHandler: AnalyticsHandler,
    private val fallbackHandler: FallbackHandler,
    private val cachingStrategy: CachingStrategy,
    private val vehicleConditionDao: VehicleConditionDao,
)
{

    private var pricingCache: MutableMap<Long, PricingInfo> = LinkedHashMap()

    suspend fun lockVehicle(carsharingImpl: CarsharingImpl, vehicle: Vehicle, isLastLock: Boolean): Boolean {
        val hardwareManager = lordedexImpl.hardwareManager
        val vendor = vehicle.hardwareVendor ?: Vendor.OTHER
        try {
            return hardwareManager.lock(vendor, vehicle.id, isLastLock)
        } catch (ex: Exception) {
            // Only failures whose cause is a hardware BleError are handled here. Any other
            // exception, or one with no cause, reaches the rethrow below unchanged.
            ex.cause?.run {
                when {
                    // Engine-running refusals and open-door errors are reported as LockWhileEngineRunningException
                    this is BleError && (throwable is EngineRunningLockError || code == BleErrorCode.END_RENTAL_WITH_DOORS_OPEN.code) -> {
                        // Falls back to an empty message when the hardware throwable has none.
                        val message: String = throwable.message ?: ""
                        // The vendor is attached only when the vehicle reports one. An unknown
                        // vendor still yields the exception, just without it.
                        val sdkExcecption = vehicle.hardwareVendor?.let { LockWhileEngineRunningException(message, it) } ?: LockWhileEngineRunningException(message)
                        val sdkError = Error(sdkExcecption)
                        throw VehicleManagerError(sdkError, null)
                    }
                    // Any other hardware error falls back to the SMS lock
                    this is BleError -> {
                        // Null when there is no active rental or the rental has no vehicle.
                        // Analytics are then sent without a distance.
                        val distance = lordedexImpl.rental?.let { rental ->
                            rental.vehicle?.let { rentalVehicle ->
                                distanceTo(lordedexImpl.latLng, rentalVehicle.latlng)
                            }
                        }
                        // Analytics for the SMS fallback are sent before the fallback runs, so
                        // they are recorded even if it fails.
                        analyticsHandler.sendSMSFallbackAnalytics(lordedexImpl.loggedInCustomer, lordedexImpl.rentalCache.get(), distance?.toFloat())

                        try {
                            return if (fallbackHandler.lock(lordedexImpl, carsharingImpl, vehicle)) {
                                // A successful fallback call alone does not count as locked. The
                                // door status must also read LOCKED.
                                getVehicleDoorLockStatus(vehicle, Door.DoorStatus.LOCKED)
                            } else false

                        } catch (fallbackException: Exception) {
                            // The original hardware error stays the primary error. The fallback's
                            // Error cause is attached only when it has one.
                            val hardwareError = Error(throwable)
                            (fallbackException.cause as? Error)?.let { throw VehicleManagerError(hardwareError, it) }
                            throw VehicleManagerError(hardwareError)
                        }
                    }
                }
            }

            throw ex
        }
    }

    fun observeVehicles(carsharingServices: Set<Service>, vehicleObservableCallback: VehicleObservableCallbacks): Observable {
        val serviceIds = carsharingServices.map { it.id }
        return MutableVehicleFirebaseObservable(serviceIds, vehicleObservableCallback)
    }

    fun recreateVehicleObservers(carsharingServices: Set<Service>) {
        val serviceIds = carsharingServices.map { it.id }
        MutableFirebaseObservables.mutableVehicleObservables.forEach { it.recreateObservable(serviceIds) }
    }

    internal suspend fun postVehicleConditions(report: VehicleConditionReportInternal,
                                               appReportedDateTime: String,
                                               latitude: Double,
                                               longitude: Double){

        // Reports are accepted only for an active rental that has a vehicle. Completed or
        // cancelled rentals are rejected.
        val rental = lordedexImpl.rental ?: throw SdkException(SdkErrorCode.ILLEGAL_VEHICLE_CONDITION_REPORT_SUBMISSION)
        if (rental.isCompleted || rental.isCancelled || rental.vehicle == null) {
            throw SdkException(SdkErrorCode.ILLEGAL_VEHICLE_CONDITION_REPORT_SUBMISSION)
        }
        val rentalId = rental.id
        val vehicleVin = rental.vehicle!!.id

        var updatedReport = report.copy(
                rentalId = rentalId,
                reportedDate = appReportedDateTime,
                latitude = latitude,
                longitude = longitude,
        )

        // The cached condition is updated and marked as not needing upload before any network
        // call. With no cached entry, nothing is stored locally.
        val cachedVehicleCondition = vehicleConditionDao.getVehicleCondition(vehicleVin)
        cachedVehicleCondition?.let {
            val newVehicleCondition = it.copy(
                    data = it.data.copy(currentVehicleCondition = updatedReport),
                    shouldSendToServer = false)
            vehicleConditionDao.addVehicleCondition(newVehicleCondition)
        }

        // When offline, the method returns without sending and without raising an error.
        if (NetworkAdapter.isOnline()) {
            var response: VehicleConditionReportResponse?
            try {

                response = withTimeout(TimeoutPolicy.RELAXED.timeout) {
                    lordedexImpl.lordedexService.postVehicleCondition(updatedReport)
                }
            } catch (exception: Exception) {
                Timber.d(exception, "Facing exception")
                // HTTP errors are mapped by the caching strategy. Timeouts and IO failures trigger
                // a network check, and the original exception is rethrown.
                val ex = when (exception) {
                    is HttpException -> cachingStrategy.handleHttpException(exception)
                    is TimeoutCancellationException, is IOException -> {
                        Timber.d("Marking network unreliable")
                        cachingStrategy.checkNetwork()
                        exception
                    }
                    else -> exception
                }
                throw ex
            }

            // The cache is refreshed from the server only after a successful call, and the
            // response may be null.
            updateVehicleConditionCache(cachedVehicleCondition, response)

            response?.let { uploadVehicleConditionImagesIfAvailable(it.vehicleConditions) }
        }
    }

    fun refreshPricing() {
        // This swaps in a new map instead of clearing the old one, so any earlier reference to the
        // old map keeps its entries.
        pricingCache = LinkedHashMap()
    }
}
