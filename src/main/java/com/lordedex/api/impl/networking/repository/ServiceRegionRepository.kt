/*
 * Fetches service regions from the services API and keeps two short-lived in-memory caches, one
 * for a set of services and one for a single rental. Each public getServiceRegions overload
 * returns its cached list while that list is still valid. Otherwise it pages through the matching
 * internal overload with SuspendablePaginatedObservableImpl, using pages of 100, and caches the
 * result for fifteen minutes. Every page request runs under the relaxed timeout and calls
 * CachingStrategy.checkNetwork after it succeeds. On failure it logs and rethrows, and HTTP errors
 * go through CachingStrategy.handleHttpException. initServiceRegionLists resets both caches.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.services.ServicesApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.SuspendablePaginatedObservableImpl
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.ServiceRegion
import com.lordedex.api.impl.utils.Expiration
import com.lordedex.api.impl.utils.TimeUntilExpiration
import timber.log.Timber
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException

class ServiceRegionRepository(
    private val lordedexImpl: LordedexImpl,
    private val servicesApiService: ServicesApiService
) {

    companion object {
        /**
         * Used both as the paginator's page size and as the pageSize sent with each request.
         */
        private const val PAGE_SIZE = 100L
    }

    /**
     * This cache does not record which services it was built for, so any non-empty, unexpired list
     * is returned whatever service set is passed.
     */
    private var vehicleSelectionServiceRegions: Expiration<List<ServiceRegion>> =
        Expiration(emptyList(), TimeUntilExpiration.IMMEDIATE)

    /**
     * Starts as rental id -1L with an empty list, so until it is filled it only matches a rental
     * whose id is -1.
     */
    private var rentalServiceRegions: Expiration<RentalServiceRegions> =
        Expiration(RentalServiceRegions(-1L, emptyList()), TimeUntilExpiration.IMMEDIATE)

    /**
     * The lambda passes on the lordedexImpl argument rather than the constructor field.
     */
    private suspend fun getServiceRegionsSync(lordedexImpl: LordedexImpl, services: Set<Service>) =
        SuspendablePaginatedObservableImpl(PAGE_SIZE) { pageNumber ->
            getServiceRegions(lordedexImpl, services, pageNumber, PAGE_SIZE)
        }.allSync()

    suspend fun getServiceRegions(
        lordedexImpl: LordedexImpl,
        carsharingServices: Set<Service>
    ): List<ServiceRegion> {
        // An empty result is never served from the cache, so a lookup that found no regions is
        // fetched again on every call.
        if (vehicleSelectionServiceRegions.data.isNotEmpty() && vehicleSelectionServiceRegions.isNotExpired()) {
            return vehicleSelectionServiceRegions.data
        }

        val serviceRegions: List<ServiceRegion> = getServiceRegionsSync(
            lordedexImpl,
            carsharingServices
        )
        vehicleSelectionServiceRegions = Expiration(serviceRegions, TimeUntilExpiration.FIFTEEN_MINUTES)
        return serviceRegions
    }

    internal suspend fun getServiceRegions(
        lordedexImpl: LordedexImpl,
        services: Set<Service>,
        pageNumber: Long,
        pageSize: Long
    ): Paginated<ServiceRegion> {

        // With no current market, the customer is ignored and the plain services query is used.
        val currentMarket = lordedexImpl.getCurrentMarketIfAvailable()
        val serviceIds = services.map { it.id }.joinToString(",")
        // customerId stays null when there is no market, nobody is logged in, or
        // getLoggedInCustomer returns null. In that case the market query below is sent without a
        // customer id.
        val customerId = if (currentMarket != null && lordedexImpl.isCustomerLoggedIn()) lordedexImpl.getLoggedInCustomer()?.id else null
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val call = if (currentMarket == null) {
                    servicesApiService.getServiceRegions(serviceIds, pageNumber, pageSize)
                } else if (customerId != null) {
                    val scheduledRegionEnabled = lordedexImpl.settings.isScheduledServiceRegionsEnabled
                    servicesApiService.getServiceRegionsForMarket(scheduledRegionEnabled, currentMarket.id.toString(), customerId, pageNumber, pageSize)
                } else {
                    val scheduledRegionEnabled = lordedexImpl.settings.isScheduledServiceRegionsEnabled
                    // customer id is left at its default value
                    servicesApiService.getServiceRegionsForMarket(scheduledRegionEnabled, currentMarket.id.toString(), pageNumber = pageNumber, pageSize = pageSize)
                }
                val response = call
                // checkNetwork runs only after the call returns within the timeout.
                response.also { CachingStrategy.checkNetwork() }
            }
        } catch (t: Exception) {
            Timber.d(t, "Facing exception")
            // HTTP errors are replaced by whatever handleHttpException returns. Timeouts and IO
            // errors first trigger a network check and then the original exception is rethrown.
            // Any other exception propagates unchanged.
            throw when (t) {
                is HttpException -> CachingStrategy.handleHttpException(t)
                is TimeoutCancellationException, is IOException -> {
                    Timber.d("Marking network unreliable")
                    CachingStrategy.checkNetwork()
                    throw t
                }
                else -> {
                    throw t
                }
            }
        }
    }

    /**
     * Puts both caches back to their starting values, so the next call of each public overload
     * goes to the network.
     */
    fun initServiceRegionLists() {
        rentalServiceRegions = Expiration(RentalServiceRegions(-1L, emptyList()), TimeUntilExpiration.IMMEDIATE)
        vehicleSelectionServiceRegions = Expiration(emptyList(), TimeUntilExpiration.IMMEDIATE)
    }

    private suspend fun getServiceRegionsSync(rental: Rental) =
        SuspendablePaginatedObservableImpl(PAGE_SIZE) { pageNumber ->
            getServiceRegions(rental, pageNumber, PAGE_SIZE)
        }.allSync()

    suspend fun getServiceRegions(rental: Rental): List<ServiceRegion> {
        // The cache hits only for the same rental id while unexpired. For example, with rental 7
        // cached, a request for rental 8 refetches and overwrites the entry, and rental 7 is no
        // longer cached.
        if (rentalServiceRegions.data.rentalId == rental.id && rentalServiceRegions.isNotExpired()) {
            return rentalServiceRegions.data.serviceRegions
        }

        val serviceRegions: List<ServiceRegion> = getServiceRegionsSync(rental)
        rentalServiceRegions = Expiration(RentalServiceRegions(rental.id, serviceRegions), TimeUntilExpiration.FIFTEEN_MINUTES)
        return serviceRegions
    }

    internal suspend fun getServiceRegions(
        rental: Rental,
        pageNumber: Long,
        pageSize: Long
    ): Paginated<ServiceRegion> {
        try {
            // Sends the scheduled-regions flag and the rental id only, with no market or customer.
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                servicesApiService.getServiceRegions(
                    lordedexImpl.settings.isScheduledServiceRegionsEnabled,
                    rental.id,
                    pageNumber,
                    pageSize
                ).also { CachingStrategy.checkNetwork() }
            }
        } catch (t: Exception) {
            Timber.d(t, "Facing exception")
            // Same error handling as the service-set request above.
            throw when (t) {
                is HttpException -> CachingStrategy.handleHttpException(t)
                is TimeoutCancellationException, is IOException -> {
                    Timber.d("Marking network unreliable")
                    CachingStrategy.checkNetwork()
                    throw t
                }
                else -> {
                    throw t
                }
            }
        }
    }

    /**
     * Pairs a rental id with its regions so the cache check can compare ids.
     */
    data class RentalServiceRegions(
        val rentalId: Long,
        val serviceRegions: List<ServiceRegion>
    )
}
