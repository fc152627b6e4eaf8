/*
 * Fetches rental trip activities page by page through the shared paginated base class, with each
 * page request delegated to callNetwork using filter flags fixed at construction. Failures go to
 * the catch callback and loaded items go to update.
 */
package com.lordedex.api.impl.observables.paginated.rental

import com.lordedex.api.data.network.services.TripActivityApiService
import com.lordedex.api.impl.PaginatedObservableSuspendableImpl
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.SuspendablePaginatedObservable

/**
 * pageSize goes both to the base class and into the nextCall lambda, so the base class and each
 * request use the same page size. The nullable reportIsCancelled is passed through to the request
 * unchanged.
 */
class PaginatedRentalObservable(
    pageSize: Long,
    reportIsCancelled: Boolean?,
    reportInProgress: Boolean,
    wantsPast: Boolean,
    retrofitCalls: TripActivityApiService,
    `catch`: (Error) -> Unit,
    update: (List<TripActivity>) -> Unit,
    suspendablePaginatedObservable: SuspendablePaginatedObservable<TripActivity>,
) : PaginatedObservableSuspendableImpl<TripActivity>(
    pageSize = pageSize,
    nextCall = { pageNumber ->
        callNetwork(
            retrofitCalls,
            pageNumber,
            pageSize,
            reportIsCancelled,
            reportInProgress,
            wantsPast
        )
    },
    catchError = `catch`,
    update = update,
    suspendablePaginatedObservable = suspendablePaginatedObservable
)
