/*
 * Creates market observables for a given role, all sharing one MarketsApiService and keeping the
 * default page size and caching strategy.
 */
package com.lordedex.api.impl.observables.paginated.markets

import com.lordedex.api.data.network.services.MarketsApiService
import com.lordedex.api.impl.responses.Role

class PaginatedMarketsObservableFactory internal constructor(private val marketsApiService: MarketsApiService) {

    fun create(role: Role) =
        PaginatedMarketsObservable(
            marketsApiService = marketsApiService,
            role = role
        )
}
