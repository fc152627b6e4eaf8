/*
 * Gives the same rental paging as PaginatedRentalObservable but on the suspendable base class,
 * which takes no error or update callbacks. Each page comes from callNetwork using the filter
 * flags captured at construction.
 */
package com.lordedex.api.impl.observables.paginated.rental

import com.lordedex.api.data.network.services.TripActivityApiService
import com.lordedex.api.impl.SuspendablePaginatedObservableImpl
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.TripActivities
import com.lordedex.api.interfaces.models.ActivityResource
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import java.io.IOException
import retrofit2.HttpException

/**
 * The factory builds this with the same arguments it gives its PaginatedRentalObservable, so both
 * request the same pages. pageSize is both given to the base class and captured in nextCall.
 */
class SuspendablePaginatedRentalObservable(
    pageSize: Long,
    reportIsCancelled: Boolean?,
    reportInProgress: Boolean,
    wantsPast: Boolean,
    tripActivityApiService: TripActivityApiService,
) : SuspendablePaginatedObservableImpl<TripActivity>(
    pageSize = pageSize,
    nextCall = { pageNumber ->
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

