/*
 * Wraps the facilities endpoints of the remote API in suspend calls that read and refresh copies
 * stored on lordedexImpl. Facility lists are fetched page by page through a paginated observable.
 * They are memoized in this instance and mirrored into the shared facility cache, which is served
 * instead when NetworkAdapter reports offline. Location feedback strings are loaded by initCache
 * into an in-memory map read by getLocationFeedbackString, so initCache must run before lookups
 * return text. Every request except the QR one runs under the RELAXED timeout and shares one error
 * path.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.services.FacilitiesApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.PaginatedFacilitiesObservable
import com.lordedex.api.impl.SuspendablePaginatedObservableImpl
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.responses.Facility
import com.lordedex.api.impl.responses.FacilityAccess
import com.lordedex.api.impl.responses.FacilityFeedback
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.offline.objectcache.Facilities
import com.lordedex.api.offline.objectcache.VehicleLocationFeedback
import timber.log.Timber
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.io.IOException

/**
 * The service defaults to one created from lordedexImpl's Retrofit client, and cachingStrategy
 * defaults to the CachingStrategy object. Either can be passed in instead.
 */
class FacilitiesRepository(
    private val lordedexImpl: LordedexImpl,
    private val facilitiesApiService: FacilitiesApiService = lordedexImpl.retrofitClient.client.create(
        FacilitiesApiService::class.java
    ),
    private val cachingStrategy: CachingStrategy = CachingStrategy
) {

    /**
     * Stays null until getFacilities stores a result. After that, the stored list is returned
     * without any request.
     */
    private var facilities: List<Facility>? = null

    /**
     * Stays empty until initCache assigns either the fetched strings or the stored fallback.
     */
    private var locationFeedbackStrings: Map<String, String> = emptyMap()

    /**
     * Read through lordedexImpl on every access, so it reflects whatever was last stored there.
     */
    private val facilitiesCache: List<Facility>
        get() = lordedexImpl.getFacilityCache()

    private val vehicleLocationFeedbackCache: Map<String, String>
        get() = lordedexImpl.getVehicleLocationFeedbackCache()

    private fun setFacilitiesCache(facilities: Facilities?) {
        lordedexImpl.setFacilityCache(facilities)
    }

    private fun setVehicleLocationFeedbackCache(vehicleLocationFeedback: VehicleLocationFeedback?) {
        lordedexImpl.setVehicleLocationFeedbackCache(vehicleLocationFeedback)
    }

    /**
     * When offline, this returns the facilities stored on lordedexImpl without touching the
     * network. When online, it loads every page and replaces that stored copy, so the offline path
     * serves the last full online result.
     */
    private suspend fun getFacilitiesSync(): List<Facility> {
        if (!NetworkAdapter.isOnline()) {
            // Offline, no request is made and nothing is stored.
            return facilitiesCache
        }
        val facilityObservable: SuspendablePaginatedObservableImpl<Facility> =
            PaginatedFacilitiesObservable(this)
        val facilities: List<Facility> = facilityObservable.allSync()
        // This local shadows the property of the same name. A new Facilities container is filled
        // with the fetched list and handed to lordedexImpl, replacing the stored copy.
        val facilitiesCache = Facilities()
        facilitiesCache.addAll(facilities)
        setFacilitiesCache(facilitiesCache)
        return facilities
    }

    private suspend fun getLocationFeedbackStrings(): Map<String, String> {
        try {
            // Both the fetch and the checkNetwork call fall inside the timeout window, and
            // checkNetwork runs only after the service has returned.
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val locationFeedbackStrings = facilitiesApiService.getLocationFeedbackStrings()
                CachingStrategy.checkNetwork()
                locationFeedbackStrings
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                // The HttpException itself is not rethrown. The caller receives whatever
                // handleHttpException returns.
                throw cachingStrategy.handleHttpException(e)
            }
            // Timeouts and I/O failures are logged, passed to checkNetwork and rethrown unchanged.
            // Any other exception is rethrown without either step.
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * Memoized per instance once a sync succeeds. A call made while a sync is suspended, or after
     * a sync threw, fetches again.
     */
    suspend fun getFacilities(): List<Facility> {
        // An offline result taken from the stored copy is also kept here, so this instance keeps
        // returning it even after the network comes back.
        facilities?.let { return it }
        val syncedFacilities = getFacilitiesSync()
        facilities = syncedFacilities
        return syncedFacilities
    }

    internal suspend fun getFacilities(pageNumber: Long, pageSize: Long): Paginated<Facility> {
        try {
            // Uses the same timeout and error path as getLocationFeedbackStrings, applied to one
            // page of pageSize items at pageNumber.
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val page = facilitiesApiService.getParkingFacilities(
                    pageNumber = pageNumber, pageSize = pageSize
                )
                CachingStrategy.checkNetwork()
                page
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    suspend fun getFacilitiesQR(vin: String?, rentalId: Long): FacilityAccess {
        // This call has no timeout wrapper and no exception mapping, so service errors reach the
        // caller as thrown.
        return facilitiesApiService.getFacilityQR(vin = vin, rentalId = rentalId)
    }

    /**
     * Returns an empty string for an unknown key, and for every key until initCache has filled the map.
     */
    internal fun getLocationFeedbackString(locationFeedback: String): String =
        locationFeedbackStrings[locationFeedback] ?: ""

    /**
     * On any failure, the lookup map falls back to the copy stored on lordedexImpl by an earlier
     * successful run. A successful fetch replaces that stored copy.
     */
    suspend fun initCache() {
        try {
            // If this fetch throws, the three lines below are skipped and the stored copy is left
            // as it was. Only the fallback in the catch block then sets the map.
            locationFeedbackStrings = getLocationFeedbackStrings()
            val vehicleLocationFeedback = VehicleLocationFeedback()
            vehicleLocationFeedback.putAll(locationFeedbackStrings)
            setVehicleLocationFeedbackCache(vehicleLocationFeedback)
        } catch (e: Exception) {
            locationFeedbackStrings = vehicleLocationFeedbackCache
        }
    }

    internal suspend fun revokeFacilitiesAccess(vin: String?) {
        try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                // A missing VIN is sent as a JSON null
                val vinObject = JsonObject()
                // For example, vin "A1" is sent as {"vin_number":"A1"}.
                val vinElement: JsonElement? = if (vin == null) JsonNull.INSTANCE else JsonPrimitive(vin)
                vinObject.add("vin_number", vinElement ?: JsonNull.INSTANCE)
                // The request body is the serialized JSON text, passed as a string.
                facilitiesApiService.revokeFacilitiesAccess(vin = vinObject.toString())
                CachingStrategy.checkNetwork()
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    suspend fun sendFacilityFeedback(
        comment: String?,
        isPositiveFeedback: Boolean,
        rentalId: Long?,
        customerId: Long,
        facilityId: Long
    ): FacilityFeedback {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                // The rating is 1 when isPositiveFeedback is true and 0 when it is false. comment
                // and rentalId may be null and are passed on as they are.
                val feedback = facilitiesApiService.sendFacilityFeedback(
                    customerId = customerId,
                    rentalId = rentalId,
                    facilityId = facilityId,
                    rating = if (isPositiveFeedback) 1 else 0,
                    comment = comment
                )
                CachingStrategy.checkNetwork()
                feedback
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    internal suspend fun sendLocationFeedback(
        vehicleId: Long, locationFeedback: String?
    ) {
        try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                // locationFeedback may be null and is forwarded unchanged. Nothing is returned on
                // success.
                facilitiesApiService.sendLocationFeedbackStrings(
                    vehicleId = vehicleId, locationFeedback = locationFeedback
                )
                CachingStrategy.checkNetwork()
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }
}
