/*
 * Holds one TripActivityApiService and builds rental observables that share it. create also builds
 * the matching suspendable observable from the same four filter arguments, so both objects query
 * the same endpoint with identical paging and filters.
 */
package com.lordedex.api.impl.observables.paginated.rental

import com.lordedex.api.data.network.services.TripActivityApiService
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.interfaces.Error

class PaginatedRentalObservableFactory(
    private val tripActivityApiService: TripActivityApiService,
) {

    /**
     * The return type is inferred as PaginatedRentalObservable. The catch and update callbacks are
     * handed to it unchanged, and the service comes from this factory.
     */
    fun create(
        pageSize: Long,
        reportIsCancelled: Boolean?,
        reportInProgress: Boolean,
        wantsPast: Boolean,
        `catch`: (Error) -> Unit,
        update: (List<TripActivity>) -> Unit,
    ) = PaginatedRentalObservable(
        pageSize = pageSize,
        reportIsCancelled = reportIsCancelled,
        reportInProgress = reportInProgress,
        wantsPast = wantsPast,
        retrofitCalls = tripActivityApiService,
        `catch` = `catch`,
        update = update,
        suspendablePaginatedObservable = createSuspendableObserver(pageSize, reportIsCancelled, reportInProgress, wantsPast),
    )

    /**
     * This is public, so a caller can get the suspendable variant alone, without callbacks. It
     * still uses this factory's service.
     */
    fun createSuspendableObserver(
        pageSize: Long,
        reportIsCancelled: Boolean?,
        reportInProgress: Boolean,
        wantsPast: Boolean
    ): SuspendablePaginatedRentalObservable {
        return SuspendablePaginatedRentalObservable(
            pageSize = pageSize,
            reportIsCancelled = reportIsCancelled,
            reportInProgress = reportInProgress,
            wantsPast = wantsPast,
            tripActivityApiService = tripActivityApiService
        )
    }
}
