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

private suspend fun callNetwork(
    tripActivityApiService: TripActivityApiService,
    page: Long,
    pageSize: Long,
    reportIsCancelled: Boolean?,
    reportInProgress: Boolean,
    wantsPast: Boolean
): Paginated<TripActivity> {
    // wantsPast alone chooses the endpoint. The page and filter arguments pass unchanged to either
    // call.
    return if (wantsPast) {
        getPastTripActivities(
            tripActivityApiService,
            page,
            pageSize,
            reportIsCancelled,
            reportInProgress
        )
    } else {
        getUpcomingTripActivities(
            tripActivityApiService,
            page,
            pageSize,
            reportIsCancelled,
            reportInProgress
        )
    }
}

private suspend fun getPastTripActivities(
    tripActivityApiService: TripActivityApiService,
    pageNumber: Long,
    pageSize: Long,
    isCancelled: Boolean?,
    inProgress: Boolean
): TripActivities {
    val strategy = CachingStrategy
    val policy = TimeoutPolicy.RELAXED
    try {
        return withTimeout(policy.timeout) {
            // Past listings ask for the RENTAL type, while upcoming ones ask for
            // SCHEDULED_RENTAL_REQUEST. The role is always CUSTOMER.
            tripActivityApiService.getPastActivities(
                pageNumber,
                pageSize,
                isCancelled,
                inProgress,
                Role.CUSTOMER,
                ActivityResource.ActivityType.RENTAL
            ).also {
                // checkNetwork runs after a successful response too, not only after timeouts and
                // I/O failures.
                CachingStrategy.checkNetwork()
            }
        }
    } catch (e: Exception) {
        Timber.d(e, "Facing exception")
        if (e is HttpException) {
            // HTTP errors are replaced by what handleHttpException returns, so callers never get
            // the raw HttpException.
            throw strategy.handleHttpException(e)
        }
        // Timeouts and I/O failures flag the network as unreliable
        if (e is TimeoutCancellationException || e is IOException) {
            Timber.d("Marking network unreliable")
            strategy.checkNetwork()
            throw e
        }
        // Anything else is logged and rethrown unchanged. This includes cancellation of the
        // calling coroutine, which is not a TimeoutCancellationException.
        throw e
    }
}

private suspend fun getUpcomingTripActivities(
    tripActivityApiService: TripActivityApiService,
    pageNumber: Long,
    pageSize: Long,
    isCancelled: Boolean?,
    inProgress: Boolean
): TripActivities {
    val strategy = CachingStrategy
    val policy = TimeoutPolicy.RELAXED
    try {
        return withTimeout(policy.timeout) {
            // Same flow as getPastTripActivities, but for upcoming activities.
            tripActivityApiService.getUpcomingActivities(
                pageNumber,
                pageSize,
                isCancelled,
                inProgress,
                Role.CUSTOMER,
                ActivityResource.ActivityType.SCHEDULED_RENTAL_REQUEST
            ).also {
                CachingStrategy.checkNetwork()
            }
        }
    } catch (e: Exception) {
        Timber.d(e, "Facing exception")
        if (e is HttpException) {
            throw strategy.handleHttpException(e)
        }
        // Timeouts and I/O failures flag the network as unreliable
        if (e is TimeoutCancellationException || e is IOException) {
            Timber.d("Marking network unreliable")
            strategy.checkNetwork()
            throw e
        }
        throw e
    }
}
