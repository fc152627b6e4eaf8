/*
 * Pages through the markets for one role: the base class gets the page size and a suspending
 * loader that calls getMarkets with the requested page number and the fixed service, role, page
 * size and caching strategy.
 */
package com.lordedex.api.impl.observables.paginated.markets

import com.lordedex.api.data.network.services.MarketsApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.SuspendablePaginatedObservableImpl
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Role

class PaginatedMarketsObservable(
    marketsApiService: MarketsApiService,
    role: Role,
    pageSize: Long = PAGE_SIZE,
    cachingStrategy: CachingStrategy = CachingStrategy
) : SuspendablePaginatedObservableImpl<Market>(pageSize, { pageNumber ->
    getMarkets(cachingStrategy, marketsApiService, role, pageNumber, pageSize)
}) {

    companion object {
        /**
         * Default number of markets per page; the factory relies on it because it passes no
         * pageSize.
         */
        const val PAGE_SIZE: Long = 100
    }
}
