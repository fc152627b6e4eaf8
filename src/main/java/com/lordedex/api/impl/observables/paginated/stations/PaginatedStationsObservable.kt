/*
 * Pages through one market's stations for one profile mode by giving the base class a page size
 * and a loader that fetches a given page number.
 */
package com.lordedex.api.impl.observables.paginated.stations

import com.lordedex.api.impl.SuspendablePaginatedObservableImpl
import com.lordedex.api.impl.networking.repository.stations.StationInfoApiService
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Station

class PaginatedStationsObservable(
    retrofitCalls: StationInfoApiService,
    val marketId: Long,
    val profileMode: Customer.ProfileMode
) : SuspendablePaginatedObservableImpl<Station>(
    PAGE_SIZE,
    { pageNumber -> getStations(retrofitCalls, marketId, profileMode, pageNumber, PAGE_SIZE) }) {

    companion object {
        /**
         * The base class and every request both get this size, so the two always agree.
         */
        const val PAGE_SIZE = 300L
    }
}
