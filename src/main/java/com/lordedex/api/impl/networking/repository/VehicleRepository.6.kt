package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.PaginatedVehicleTypeObservable
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.observables.paginated.vehicledocuments.PaginatedVehicleDocumentsObservableFactory
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.PricingInfo
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleDocument
import com.lordedex.api.impl.responses.VehicleMarkerType
import com.lordedex.api.impl.responses.VehicleMarkerUrl
import com.lordedex.api.impl.responses.VehicleType
import com.lordedex.api.utils.filterOnDemandServices
import com.lordedex.api.utils.findCarsharingService
import timber.log.Timber
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException

class VehicleRepository {

    private lateinit var pricingCache: MutableMap<Long, PricingInfo>
    private lateinit var vehicleMarkerUrlList: List<VehicleMarkerUrl>
    private lateinit var vehicleIdToMarkerMap: Map<Long, VehicleMarkerType>
    private var cachedVehicleTypes: List<VehicleType>? = null
    private lateinit var lordedexImpl: LordedexImpl
    private lateinit var paginatedVehicleDocumentsObservableFactory:
        PaginatedVehicleDocumentsObservableFactory
    lateinit var cachingStrategy: CachingStrategy

    internal var vehicleConditionSyncJob: Job? = null
        private set

    suspend fun getVehicleDocuments(
        vehicleId: Long,
        documentType: VehicleDocument.VehicleDocumentType
    ): List<VehicleDocument> {
        return paginatedVehicleDocumentsObservableFactory.create(vehicleId, documentType).allSync()
    }

    fun getVehicleMarkerUrl(vehicleId: Long): VehicleMarkerUrl? {
        // Returns null for unknown ids. A known id with no matching marker name also yields null.
        if (!vehicleIdToMarkerMap.containsKey(vehicleId)) {
            return null
        }
        var vehicleMarkerUrl: VehicleMarkerUrl? = null
        val vehicleMarkerType = vehicleIdToMarkerMap[vehicleId]
        if (vehicleMarkerType != null) {
            // No break, so if several markers share the name, the last one in the list wins.
            for (vehicleMarkers in vehicleMarkerUrlList) {
                if (vehicleMarkerType.name == vehicleMarkers.name) {
                    vehicleMarkerUrl = vehicleMarkers
                }
            }
        }
        return vehicleMarkerUrl
    }

    internal suspend fun getVehicleMarkers(
        pageNumber: Long,
        pageSize: Long,
        resolution: String?
    ): Paginated<VehicleMarkerUrl> {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                fetchVehicleMarkers(pageNumber, pageSize, resolution)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            // HTTP errors are rethrown in the form the caching strategy maps them to.
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            // Timeouts and I/O errors make the caching strategy re-check connectivity
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * Fetch PricingInfo from the network. A cached copy for a [Vehicle] with a
     * particular id is returned only if it was fetched for the same [Customer.ProfileMode].
     */
    suspend fun getVehiclePricing(vehicle: Vehicle, profileMode: Customer.ProfileMode): PricingInfo? {
        // Cached entries are keyed by vehicle id only, so a profile-mode change forces a refetch
        // that overwrites the earlier entry. This throws if initCache has not run.
        val pricing = pricingCache[vehicle.id]
        if (pricing == null || pricing.mode != profileMode) {
            // A logged-out caller gets a price with customer id 0. If logged in but no customer
            // object is present, the id is null.
            val customerId = if (lordedexImpl.isCustomerLoggedIn) lordedexImpl.loggedInCustomer?.id else 0L
            var servicesIterable: List<Service>? = null
            val services = lordedexImpl.servicesToShow
            if (services != null) {
                val temp = services.toList()
                servicesIterable = filterOnDemandServices(temp)
            }
            var service: Service? = null
            val vehicleServices = vehicle.services
            if (vehicleServices != null) {
                // Without service filtering or vehicle services, this stays null and the rank
                // fallback below is tried.
                service = servicesIterable?.findCarsharingService(vehicleServices)
            }
            if (service == null) {
                // Fall back to the service with the lowest auto-pick rank
                service = servicesIterable?.minByOrNull { it.autoPickRank }
            }

            // On any failure the exception propagates before the cache is written, so an older
            // entry for this vehicle stays in place.
            pricingCache[vehicle.id] = try {
                withTimeout(TimeoutPolicy.RELAXED.timeout) {
                    networkOnly(vehicle, service, customerId, profileMode)
                }
            } catch (e: Exception) {
                Timber.d(e, "Facing exception")
                if (e is HttpException) {
                    throw cachingStrategy.handleHttpException(e)
                }
                // Timeouts and I/O errors make the caching strategy re-check connectivity
                if (e is TimeoutCancellationException || e is IOException) {
                    Timber.d("Marking network unreliable")
                    cachingStrategy.checkNetwork()
                    throw e
                }
                throw e
            }
            // The requested mode is stamped on the fetched entry so the check above matches on the
            // next call with the same mode.
            pricingCache[vehicle.id]?.mode = profileMode
        }
        return pricingCache[vehicle.id]
    }

    suspend fun getVehicleTypes(
        vehicleCategory: Vehicle.VehicleCategory?,
        useCache: Boolean?
    ): List<VehicleType> {
        // A null useCache is treated as false. A cache hit returns the stored list whatever
        // vehicleCategory is passed.
        if (useCache == true) {
            val cache = cachedVehicleTypes
            if (cache != null) {
                return cache
            }
        }
        // Every uncached call replaces the stored list with the latest category's results.
        cachedVehicleTypes =
            PaginatedVehicleTypeObservable(this, vehicleCategory = vehicleCategory).allSync()
        return cachedVehicleTypes!!
    }

    internal suspend fun getVehicleTypes(
        page: Long,
        pageSize: Long,
        marketId: Long?,
        vehicleCategory: Vehicle.VehicleCategory?
    ): Paginated<VehicleType> {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                fetchVehicleTypes(page, pageSize, marketId, vehicleCategory)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            // Timeouts and I/O errors make the caching strategy re-check connectivity
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * Replaces the pricing cache with an empty insertion-ordered map, dropping all prices and
     * modes.
     */
    fun initCache() {
        pricingCache = linkedMapOf()
    }
}
