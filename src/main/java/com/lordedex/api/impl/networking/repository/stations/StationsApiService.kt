/*
 * Wraps the station Retrofit calls with offline handling. A single-station lookup either goes
 * straight to the network or, when caching is requested, falls back to one cached station kept
 * both in the caching strategy's in-memory map and in the persistent station cache. Market station
 * lists are fetched through the paginated factory, and the last result is held in memory with its
 * market id so it can be served offline for that market only. checkNetwork is invoked after each
 * successful single-station response and after timeouts or IO failures.
 */
package com.lordedex.api.impl.networking.repository.stations

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.observables.paginated.stations.PaginatedStationsObservableFactory
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.offline.objectcache.StationCache
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.utils.error.exception.offline.OfflineModeException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException

/**
 * Only one station, the most recently stored, lives under this key, so a lookup for any other id
 * misses even if that station was fetched earlier.
 */
private const val KEY_STATION = "Station"

internal class StationsApiService(
    private val stationCache: StationCache,
    internal val retrofitCalls: StationInfoApiService,
    private val cachingStrategy: CachingStrategy = CachingStrategy
) {
    /**
     * Resolved once when the service is constructed and reused for every request.
     */
    internal val microServiceBaseUrl = ApiGatewayUrlProvider.instance.provideUrl()
    private val paginatedStationsObservableFactory = PaginatedStationsObservableFactory(retrofitCalls)
    /**
     * cachedStations and cachedMarketId are replaced together after each successful online
     * getStations; a null market id means no list has been fetched yet.
     */
    private val cachedStations = mutableListOf<Station>()
    private var cachedMarketId: Long? = null

    /**
     * Return last cached stations in memory.
     * */
    fun getCachedStations(): List<Station> {
        // Returns a copy, so later refreshes do not change a list already handed out.
        return cachedStations.toList()
    }

    /**
     * Fetch a station. With [useCache], cached data is used when offline or when the request fails.
     */
    suspend fun getStation(stationId: String, useCache: Boolean = false): Station {

        // Without useCache, errors propagate and no cache is read or written; with it, a cached
        // station may be returned when offline or after a timeout or IO failure.
        return if (useCache) getStationWithPotentialCache(stationId) else getStationByNetwork(stationId)
    }

    @Throws(Exception::class)
    private suspend fun getStationByNetwork(stationId: String) = with(cachingStrategy) {
        try {
            // When the relaxed timeout elapses, withTimeout throws TimeoutCancellationException,
            // which is handled below.
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                retrofitCalls.getStation(microServiceBaseUrl, stationId).also {
                    checkNetwork()
                }
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            // HTTP error responses are converted by handleHttpException, and the converted
            // exception is thrown instead.
            if (e is HttpException) {
                throw handleHttpException(e)
            }
            // Only timeouts and IO failures trigger checkNetwork; every exception is still
            // rethrown.
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                checkNetwork()
            }
            throw e
        }
    }

    @Throws(Exception::class)
    private suspend fun getStationWithPotentialCache(stationId: String): Station {
        // Offline lookup order is the in-memory map, then the persistent cache, whose result is
        // copied into the map; with neither present it throws OfflineModeException.
        if (!NetworkAdapter.isOnline()) {
            val station = cachingStrategy.inMemoryCacheMap[KEY_STATION] as Station?
                ?: (stationCache.get() ?: throw OfflineModeException()).also {
                    cachingStrategy.inMemoryCacheMap[KEY_STATION] = it
                }
            // A cached station with a different id is rejected: with "A" cached, a request for "B"
            // throws NETWORK_OFFLINE_ERROR.
            return station.takeIf { it.id == stationId } ?: throw SdkException(SdkErrorCode.NETWORK_OFFLINE_ERROR)
        } else {
            return with(cachingStrategy) {
                try {
                    withTimeout(TimeoutPolicy.RELAXED.timeout) {
                        Timber.d("Making network request for %s", KEY_STATION)

                        retrofitCalls.getStation(microServiceBaseUrl, stationId)
                        .also {
                            checkNetwork()
                        }
                    }.also {
                        Timber.d("Updating cache for %s", KEY_STATION)
                        // A successful response overwrites both caches, replacing whatever station
                        // was cached before.
                        stationCache.set(it)
                        cachingStrategy.inMemoryCacheMap[KEY_STATION] = it
                    }
                } catch (e: Exception) {
                    Timber.d(e, "Facing exception while making request for %s", KEY_STATION)
                    // HTTP errors and other exceptions propagate exactly as in
                    // getStationByNetwork; only timeouts and IO failures fall back to the cache.
                    if (e !is TimeoutCancellationException && e !is IOException) {
                        if (e is HttpException) {
                            throw handleHttpException(e)
                        }
                        throw e
                    }
                    // The fallback below mirrors the offline branch: map first, then the
                    // persistent cache, with the same id check.
                    Timber.d("Marking network unreliable")
                    checkNetwork()
                    // Fall back to the cached station when the network is unreliable
                    Timber.d("In-memory cache lookup")
                    (cachingStrategy.inMemoryCacheMap[KEY_STATION] as Station?
                        ?: (stationCache.get() ?: throw OfflineModeException()).also {
                            cachingStrategy.inMemoryCacheMap[KEY_STATION] = it
                        }).takeIf { it.id == stationId } ?: throw SdkException(SdkErrorCode.NETWORK_OFFLINE_ERROR)
                }
            }
        }
    }

    /**
     * Get the access code of the station with [stationId].
     */
    suspend fun getStationAccessCode(stationId: String, useCache: Boolean = false): String? {
        // Goes through getStation, so the same cache rules apply; the result is null whenever the
        // station carries no access code.
        return getStation(stationId, useCache).accessCode
    }

    /**
     * Get stations for a given market. The result is kept in memory and
     * returned while offline if it belongs to the same market.
     *
     * @param marketId the market for which we want to fetch stations
     */
    suspend fun getStations(marketId: Long, profileMode: Customer.ProfileMode): List<Station> {
        // The offline list is keyed by market only and ignores profileMode: with market 5 cached,
        // a request for market 7 throws NETWORK_OFFLINE_ERROR, while a cached empty list is
        // returned as empty.
        if (!NetworkAdapter.isOnline()) {
            if (cachedMarketId == null || cachedMarketId != marketId) {
                throw SdkException(SdkErrorCode.NETWORK_OFFLINE_ERROR)
            }
            return cachedStations.toList()
        }

        // allSync collects every page before returning; if it throws, the also block is skipped
        // and the previous cache stays untouched.
        return paginatedStationsObservableFactory.create(marketId, profileMode)
            .allSync().also {
                cachedStations.clear()
                cachedStations.addAll(it)
                cachedMarketId = marketId
            }
    }
}
