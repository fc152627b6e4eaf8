/*
 * Returns the market list for the current customer state, using the CUSTOMER role when logged in
 * and ANONYMOUS otherwise. An in-memory list tagged with the role it was fetched for is served
 * while that role still applies. Otherwise, when the network is unreliable and a market is stored,
 * only that market is returned. If neither applies, every page is fetched and the in-memory list
 * and role are refreshed, and a failed fetch falls back to the stored market or rethrows.
 */
package com.lordedex.api.impl.networking.repository.market

import com.lordedex.api.impl.observables.paginated.markets.PaginatedMarketsObservableFactory
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.utils.states.SdkCustomerState
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.offline.objectcache.MarketCache
import com.lordedex.api.utils.error.exception.LordedexException
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

class MarketApiService(
    private val marketCache: MarketCache,
    private val paginatedMarketsObservableFactory: PaginatedMarketsObservableFactory,
    customerStateFlow: StateFlow<out SdkCustomerState>,
) {

    private val customerStateFlow: StateFlow<SdkCustomerState> = customerStateFlow

    /**
     * Role the in-memory list was fetched for; null until the first successful fetch.
     */
    private var cachedRole: Role? = null

    private val cachedMarkets = arrayListOf<Market>()

    private val isCustomerLoggedIn: Boolean
        get() =
            when (this.customerStateFlow.value) {
                is SdkCustomerState.LoggedInCustomerState -> true
                else -> false
            }

    /**
     * Clears the in-memory list of markets.
     */
    fun clearMarketsCache() {
        // The role is left untouched, but an empty list alone makes the next getMarketsSync skip
        // the in-memory shortcut.
        this.cachedMarkets.clear()
    }

    @Throws(LordedexException::class)
    suspend fun getMarketsSync(): List<Market> {
        // if customer is logged in, we should get the Customer markets; if not, we should get Anonymous markets
        val requiredRole =
            if (this.isCustomerLoggedIn) Role.CUSTOMER else Role.ANONYMOUS
        // An empty list never counts as cached, so a fetch that returned zero markets is repeated
        // on every call.
        val hasCachedMarkets = this.cachedMarkets.isNotEmpty()
        val sameRoleAsCache =
            hasCachedMarkets && requiredRole == this.cachedRole

        if (sameRoleAsCache) {
            // A copy is returned, so callers cannot modify the internal list.
            return this.cachedMarkets.toList()
        }

        // Only when both hold: the network is reported unreliable and a market is stored. The
        // result is then a one-item list.
        val returnCachedMarkets = !NetworkAdapter.isNetworkReliable() &&
                marketCache.get() != null

        if (returnCachedMarkets) {
            Timber.d("Network unreliable returning from cache")
            cachedMarkets.clear()
            cachedMarkets.add(marketCache.get()!!)
            return listOf(marketCache.get()!!)
        }

        // Captured before the request so the failure fallback does not depend on later cache
        // writes.
        val marketCacheSnapshot = marketCache.get()
        val cachedLogged = marketCacheSnapshot?.let { listOf(it) }
        // fall back to the stored market when the request fails
        val items = try {
            this.paginatedMarketsObservableFactory
                .create(requiredRole)
                .allSync()
        } catch (ex: Exception) {
            // Returning here skips the list and role updates; with no stored market the original
            // exception propagates unchanged.
            return cachedLogged ?: throw ex
        }
        this.cachedMarkets.clear()
        this.cachedMarkets.addAll(items)
        this.cachedRole = requiredRole

        // The stored market is matched by id in the fresh list so the stored copy picks up current
        // fields; with no match it stays as it was.
        val selectedMarket =
            items.firstOrNull { market -> this.marketCache.get()?.let { market.id == it.id } ?: false }

        selectedMarket?.let { market ->
            this.marketCache.set(market)
        }

        return items
    }
}
