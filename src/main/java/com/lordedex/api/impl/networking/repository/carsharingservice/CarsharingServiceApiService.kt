/*
 * Fetches carsharing services from the backend under the relaxed timeout policy and keeps them in
 * an in-memory map keyed by id and in the persisted ServicesCache. The single-service lookup tries
 * memory first, then the network, and falls back to the persisted set when offline. The list
 * lookup reuses the last filtered result only while a persisted set exists, its updated flag is
 * not false and the login state is unchanged. Fetched lists are filtered, stored as servicesToShow
 * and written back to the cache, and the unfiltered list restarts the geofence listener.
 * wasCustomerLoggedIn records the login state of the last online list fetch.
 */
package com.lordedex.api.impl.networking.repository.carsharingservice

import android.app.Application
import com.lordedex.api.data.network.services.ServicesApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.utils.geofence.GeofenceHelperImpl
import com.lordedex.api.impl.utils.states.SdkCustomerState
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.offline.objectcache.Services
import com.lordedex.api.offline.objectcache.ServicesCache
import com.lordedex.api.utils.filterByLoggedOutState
import com.lordedex.api.utils.filterByMarket
import com.lordedex.api.utils.filterOnDemandAndMultiDayServices
import com.lordedex.api.utils.error.exception.LordedexException
import timber.log.Timber
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import java.io.IOException

/**
 * Loads carsharing services from the API and keeps them in memory
 * and in the [ServicesCache].
 */

class CarsharingServiceApiService(
    private val applicationContext: Application,
    private val servicesApiService: ServicesApiService,
    val servicesCache: ServicesCache,
    private val geofenceUtil: GeofenceHelperImpl,
    private val customerStateFlow: StateFlow<SdkCustomerState>
) {
    private val NETWORK_TIMEOUT = 8000L
    /**
     * Every service fetched singly or in a list is stored here by id, so later single lookups with
     * checkCache skip the network; entries are never removed in this code.
     */
    var cachedServices = mutableMapOf<Long, Service>()
    /**
     * Last list result after all filters; null until an online list fetch runs, and null again
     * when a fetch fails with no fallback.
     */
    var servicesToShow: Set<Service>? = null
    /**
     * Unfiltered list last handed to the geofence listener; only a non-empty fetch replaces it.
     */
    var geofenceServices: Set<Service>? = null
    /**
     * Login state as of construction or the last online list fetch; comparing it with the current
     * state forces a refetch and blocks stale fallback data.
     */
    private var wasCustomerLoggedIn: Boolean = isCustomerLoggedIn()

    private fun isCustomerLoggedIn(): Boolean {
        return customerStateFlow.value is SdkCustomerState.LoggedInCustomerState;
    }

    /**
     * wasCustomerLoggedIn is only updated at the end of an online list fetch, so after a login or
     * logout this stays true until the list is fetched again.
     */
    private fun isCustomerStillLoggedIn(): Boolean {
        // Check if the customer's logged-in state has changed
        return isCustomerLoggedIn() != wasCustomerLoggedIn;
    }

    internal suspend fun getCarsharingServiceSync(
        serviceId: Long,
        checkCache: Boolean = true
    ): Service? {

        // A hit skips the online check entirely, while checkCache = false always goes to the
        // network when online.
        if (checkCache && (cachedServices[serviceId] != null)) return cachedServices[serviceId]

        if (NetworkAdapter.isOnline()) {
            try {
                // timeout comes from the TimeoutPolicy.RELAXED receiver, and withTimeout throws
                // TimeoutCancellationException when it elapses.
                with(TimeoutPolicy.RELAXED) {
                    return withTimeout(timeout) {
                        val response = servicesApiService.getCarsharingService(serviceId.toString())
                        cachedServices[response.id] = response
                        val servicesSet = (servicesCache.get() ?: Services())
                        // Removing before adding makes the stored entry the fresh response rather
                        // than any earlier entry considered equal to it.
                        servicesSet.remove(response)
                        servicesSet.add(response)
                        servicesCache.set(servicesSet)
                        // Network is reachable!
                        CachingStrategy.checkNetwork()
                        return@withTimeout response
                    }
                }
            } catch (ex: Exception) {
                Timber.d(ex, "Facing exception")
                // Every branch throws, so this when never yields a value: callers get the HTTP
                // error as converted by CachingStrategy, or the original exception.
                return when (ex) {
                    is HttpException -> {
                        // Network is reachable, but fails to fulfill the request
                        throw CachingStrategy.handleHttpException(ex)
                    }

                    // TimeoutCancellationException is thrown by `withTimeout` above.
                    // A request timeout is treated the same as an I/O failure.
                    is TimeoutCancellationException,
                    is IOException -> {
                        Timber.d("Marking network unreliable")
                        CachingStrategy.checkNetwork()
                        throw ex
                    }

                    else -> {
                        throw ex
                    }
                }
            }
        } else {
            // Offline lookups read only the persisted set and return null if it is absent or has
            // no service with this id; a hit also fills the in-memory map.
            val servicesSet = (servicesCache.get() ?: return null)
            val response = servicesSet.firstOrNull { it.id == serviceId } ?: return null
            cachedServices[response.id] = response
            return response
        }
    }

    private fun isServiceListCacheValid(servicesSet: Services?): Boolean {
        // True when there is no persisted set or its updated flag is false; the list lookup skips
        // the network only when this returns false.
        return servicesSet == null || servicesCache.updated == false
    }

    @Throws(LordedexException::class)
    suspend fun getCarsharingServicesSync(
        lordedexImpl: LordedexImpl,
        market: Market,
        forceUpdate: Boolean = false // If true, the backend is called while online regardless of the cache state.
    ): Set<Service> {
        val services = servicesCache.get()
        if (NetworkAdapter.isOnline()) {
            // Example: the instance is built while logged out and the customer then logs in, so
            // isCustomerStillLoggedIn is true and the list is fetched again with Role.CUSTOMER
            // even though the cache is usable.
            if (!forceUpdate && !isServiceListCacheValid(services) && !isCustomerStillLoggedIn()) {
                // No need to fetch, return from local
                return servicesToShow ?: emptySet()
            }

            // Fetch fresh data
            val role = if (isCustomerLoggedIn()) {
                Role.CUSTOMER
            } else {
                Role.ANONYMOUS
            }

            // Cached services used when the request times out or hits an I/O error
            val fallbackServices = if (!forceUpdate &&
                isCustomerLoggedIn() == wasCustomerLoggedIn && services != null
            ) {
                // A fallback exists only when the call is not forced, the login state matches the
                // last fetch and a persisted set exists; that set holds previously filtered
                // services, which pass through the filters again below.
                services.toList()
            } else {
                null
            }

            var servicesList: List<Service>? = null;
            try {
                with(TimeoutPolicy.RELAXED) {
                    servicesList = withTimeout(timeout) {
                        val response = servicesApiService.getCarsharingServicesByMarketId(
                            marketId = market.id.toString(),
                            role = role
                        ).results
                        // Network is reachable!
                        CachingStrategy.checkNetwork()
                        return@withTimeout response
                    }
                }
            } catch (ex: Exception) {
                Timber.d(ex, "Facing exception")
                when (ex) {
                    is HttpException -> {
                        // Network is reachable, but fails to fulfill the request
                        throw CachingStrategy.handleHttpException(ex)
                    }
                    // TimeoutCancellationException is thrown by `withTimeout` above.
                    // A request timeout is treated the same as an I/O failure.
                    is TimeoutCancellationException,
                    is IOException -> {
                        Timber.d("Marking network unreliable")
                        CachingStrategy.checkNetwork()
                        // Timeouts and I/O failures continue with the fallback. If it is null,
                        // servicesToShow becomes null, the persisted cache is overwritten with an
                        // empty set and an empty result is returned.
                        servicesList = fallbackServices
                    }

                    else -> {
                        throw ex
                    }
                }
            }

            val fetchedServices = servicesList?.toList()
            fetchedServices?.forEach {
                cachedServices[it.id] = it
            }

            // Filters run in order: on-demand and multi-day first, then logged-out restrictions
            // only for a logged-out customer, then market. A null list stays null through every
            // step.
            var onDemandAndMultiDayServices = fetchedServices?.let {
                filterOnDemandAndMultiDayServices(it)
            }

            onDemandAndMultiDayServices = if (!isCustomerLoggedIn() && onDemandAndMultiDayServices != null) {
                val loggedOutServices = filterByLoggedOutState(onDemandAndMultiDayServices)
                loggedOutServices
            } else {
                onDemandAndMultiDayServices
            }

            servicesToShow = onDemandAndMultiDayServices?.let {
                filterByMarket(it, market)
            }?.toSet()

            //update the cache after fetching the data
            servicesCache.set(Services().apply {
                // The persisted cache receives the filtered set, not the raw response.
                servicesToShow?.forEach {
                    add(it)
                }
            })
            // From here on, isCustomerStillLoggedIn returns false until the login state changes
            // again.
            this.wasCustomerLoggedIn = this.isCustomerLoggedIn()

            // Geofencing uses the unfiltered list or the fallback; a null or empty list leaves
            // geofenceServices and the running listener untouched.
            val servicesSet = servicesList?.toSet();
            if (servicesSet != null &&
                servicesSet.isNotEmpty()
            ) {
                this.geofenceServices = servicesSet
                // Reset then initialize again with the new services
                geofenceUtil.resetGeofenceServiceInitialized()

                // The reset above makes the listener start again with the new set, and the
                // trailing lambda does nothing.
                geofenceUtil.startGeofenceServiceListener(
                    applicationContext,
                    servicesSet,
                    lordedexImpl
                ) {
                }
            }

            return servicesToShow.orEmpty()
        } else {
            // When offline, only the in-memory result is returned and the persisted cache is not
            // read, so a fresh instance returns an empty set here.
            return servicesToShow
                ?: emptySet()
        }
    }
}
