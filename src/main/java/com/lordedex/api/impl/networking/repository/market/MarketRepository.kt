/*
 * Keeps the current market in a MarketCache, loads the market list through MarketApiService and
 * asks MarketOperationsHelper to pick the market nearest a position. Online lookups go through
 * runOnNetworkActivity, which applies a timeout and maps failures. When offline, nearest-market
 * lookups fall back to the in-memory map entry "Market" and then to the persisted cache.
 * setCurrentMarket and clearCurrentMarket change the cache first and then notify registered
 * observers on the Main dispatcher.
 */
package com.lordedex.api.impl.networking.repository.market

import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.enums.MarketType
import com.lordedex.api.impl.events.firebase.MutableFirebaseObservables
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.interfaces.models.MarketCacheState
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.offline.objectcache.MarketCache
import com.lordedex.api.utils.NearestMarket
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.utils.error.exception.offline.OfflineModeException
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber

class MarketRepository(
    private val marketCache: MarketCache,
    internal val marketApiService: MarketApiService,
    internal val marketOperationsHelper: MarketOperationsHelper,
    private val cachingStrategy: CachingStrategy = CachingStrategy,
    private val lordedexScope: CoroutineScope
) {
    /**
     * Being a set, registering the same function instance twice keeps one entry, so it is notified
     * once per change.
     */
    private val marketCacheObservers: MutableSet<((MarketCacheState) -> Unit)> = mutableSetOf()

    fun getCachedMarket(): Market? = marketCache.get()

    fun getMarketType(): MarketType {
        val currentMarket: Market? = marketCache.get()
        // With no cached market the type falls back to ON_DEMAND rather than null.
        return currentMarket?.marketType ?: MarketType.ON_DEMAND
    }

    /**
     * Retrieves the cached current market, or null when none is cached.
     */
    fun getCurrentMarketIfAvailable(): Market? = getCachedMarket()

    /**
     * Retrieves the market the given location lies inside, or null
     */
    suspend fun getMarketForLocation(location: LatLng): Market? {
        // This calls the service directly, not through runOnNetworkActivity, so there is no
        // timeout and no HTTP error mapping here.
        val market = getMarketsSync()
        if (market.isEmpty())
            return null
        val nearestMarket = marketOperationsHelper.findNearestMarket(market, location)
        // Only CUSTOMER_INSIDE returns the market; any other mode yields null even though a
        // nearest market was found.
        return if (nearestMarket.mode == NearestMarket.CustomerMarketPositionMode.CUSTOMER_INSIDE) {
            nearestMarket.market
        } else null
    }

    /**
     * Retrieves the current market's id to integrate with consents & privacy document
     */
    internal suspend fun getMarketIdForConsentsAndPrivacyDocument(
        isCustomerLoggedIn: Boolean,
        locationUtil: LocationUtil
    ): Long? =
        if (isCustomerLoggedIn) {
            // A logged-in customer uses the cached market, which may be null; otherwise the market
            // is resolved from the device location through a network call.
            getCurrentMarketIfAvailable()?.id
        } else {
            getMarketForLocation(locationUtil.latLng)?.id
        }

    suspend fun getMarkets(): List<Market> =
        runOnNetworkActivity(timeoutPolicy = TimeoutPolicy.RELAXED) {
            marketApiService.getMarketsSync()
        }

    suspend fun getMarketsSync() = marketApiService.getMarketsSync()

    suspend fun getNearestMarketByPosition(position: LatLng): NearestMarket =
        if (NetworkAdapter.isOnline()) {
            runOnNetworkActivity(timeoutPolicy = TimeoutPolicy.RELAXED) {
                val markets = marketApiService.getMarketsSync()
                if (markets.isEmpty())
                    // An empty list raises NO_MARKETS_FOUND, so findNearestMarket is never given
                    // an empty list.
                    throw SdkException(SdkErrorCode.NO_MARKETS_FOUND)
                marketOperationsHelper.findNearestMarket(markets, position)
            }
        } else {
            // The in-memory entry is read first; a value from the persisted cache is copied into
            // it so later offline calls skip the cache read. If neither holds a market,
            // OfflineModeException is thrown.
            val market = CachingStrategy.inMemoryCacheMap["Market"] as Market?
                ?: marketCache.get()?.also {
                    CachingStrategy.inMemoryCacheMap["Market"] = it
                } ?: throw OfflineModeException()
            // The position is not used offline: the cached market is always reported as
            // CUSTOMER_INSIDE.
            NearestMarket(market = market, mode = NearestMarket.CustomerMarketPositionMode.CUSTOMER_INSIDE)
        }

    suspend fun getNearestMarketByPosition(
        filterMarketPredicate: (market: Market) -> Boolean,
        position: LatLng
    ): NearestMarket =
        if (NetworkAdapter.isOnline()) {
            runOnNetworkActivity(timeoutPolicy = TimeoutPolicy.RELAXED) {
                val markets = marketApiService.getMarketsSync()
                if (markets.isEmpty())
                    throw SdkException(SdkErrorCode.NO_MARKETS_FOUND)
                // Filtering happens after the empty check, so the filtered list is checked again
                // and raises NO_MARKETS_FOUND when every market is filtered out.
                val filteredMarkets = markets.filter(filterMarketPredicate)
                if (filteredMarkets.isEmpty())
                    throw SdkException(SdkErrorCode.NO_MARKETS_FOUND)
                marketOperationsHelper.findNearestMarket(filteredMarkets, position)
            }
        } else {
            // Offline, the filter predicate is not applied to the cached market.
            val market = CachingStrategy.inMemoryCacheMap["Market"] as Market?
                ?: marketCache.get()?.also {
                    CachingStrategy.inMemoryCacheMap["Market"] = it
                } ?: throw OfflineModeException()
            NearestMarket(market = market, mode = NearestMarket.CustomerMarketPositionMode.CUSTOMER_INSIDE)
        }

    fun setCurrentMarket(market: Market) {
        marketCache.set(market)

        // The cache write above completes before this returns, but observers run later on Main, so
        // callers may see the new market before observers are told.
        lordedexScope.launch(Dispatchers.Main) {
            marketCacheObservers.forEach { it.invoke(MarketCacheState.REPLACED) }
        }
    }

    fun clearCurrentMarket() {
        marketCache.clear()
        // The last service ids of each vehicle observable are cleared along with the market.
        MutableFirebaseObservables.mutableVehicleObservables.forEach {
            it.clearLastServiceIds()
        }
        lordedexScope.launch(Dispatchers.Main) {
            marketCacheObservers.forEach { it.invoke(MarketCacheState.CLEARED) }
        }
    }

    /**
     * Unlike clearCurrentMarket, this clears the cache without notifying observers or touching
     * vehicle observables.
     */
    fun clearCache() = marketCache.clear()

    /**
     * This clears the service's market-list cache, which is separate from the current-market
     * cache.
     */
    fun clearMarketsCache() = marketApiService.clearMarketsCache()

    fun registerMarketCacheStateObserver(observer: (MarketCacheState) -> Unit) {
        marketCacheObservers.add(observer)
    }

    fun unregisterMarketCacheStateObserver(observer: (MarketCacheState) -> Unit) {
        marketCacheObservers.remove(observer)
    }

    /**
     * Runs [block] within the policy's timeout and rechecks the network afterwards.
     * On failure, HTTP errors are mapped by the caching strategy, and timeouts or I/O errors
     * make it recheck the network before the exception is rethrown.
     */
    private suspend inline fun <T> runOnNetworkActivity(
        timeoutPolicy: TimeoutPolicy,
        crossinline block: suspend () -> T
    ): T =
        try {
            withTimeout(timeoutPolicy.timeout) {
                val result = block()
                // The network check runs only after a successful block, and still counts toward
                // the timeout.
                CachingStrategy.checkNetwork()
                result
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            // An HTTP error is replaced by the exception the caching strategy returns for it.
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            // The timeout raised by withTimeout is caught here too, because it is an Exception
            // subtype.
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
            }
            // Every other exception, and timeouts and I/O errors after the network check, is
            // rethrown unchanged.
            throw e
        }

}
