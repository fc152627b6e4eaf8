package com.lordedex.api.impl.observables.paginated.rental

import com.lordedex.api.data.network.services.TripActivityApiService
import com.lordedex.api.impl.SuspendablePaginatedObservableImpl
import com.lordedex.api.impl.responses.TripActivity

/**
 * This runs the same query as PaginatedRentalObservable without callbacks. Keep the callNetwork
 * arguments in order, since page and pageSize are both Long.
 */
class SuspendablePaginatedRentalObservable(
    pageSize: Long,
    reportIsCancelled: Boolean?,
    reportInProgress: Boolean,
    wantsPast: Boolean,
    tripActivityApiService: TripActivityApiService,
) : SuspendablePaginatedObservableImpl<TripActivity>(
    pageSize = pageSize,
    call = { pageNumber ->
        callNetwork(
            tripActivityApiService,
            pageNumber,
            pageSize,
            reportIsCancelled,
            reportInProgress,
            wantsPast
        )
    }
)
