/*
 * Builds station observables for a market and profile mode, so callers give only those two values
 * while the API service is injected here once.
 */
package com.lordedex.api.impl.observables.paginated.stations

import com.lordedex.api.impl.networking.repository.stations.StationInfoApiService
import com.lordedex.api.impl.responses.Customer

class PaginatedStationsObservableFactory(
    private val retrofitCalls: StationInfoApiService
) {
    fun create(marketId: Long, profileMode: Customer.ProfileMode): PaginatedStationsObservable = PaginatedStationsObservable(retrofitCalls, marketId, profileMode)
}
