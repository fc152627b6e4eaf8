/*
 * Fetches one page of customer rental activities and picks the past or upcoming endpoint from
 * wantsPast. Each request runs under the RELAXED timeout and calls CachingStrategy.checkNetwork
 * after a success. On failure it logs the exception. Timeouts and I/O errors also call
 * checkNetwork and are rethrown as they are. An HttpException is swapped for whatever
 * handleHttpException returns, and any other exception is rethrown. Both observable classes in
 * this package reach the network only through callNetwork.
 */
@file:JvmName("PaginatedRentalObservableKt")

package com.lordedex.api.impl.observables.paginated.rental

import com.lordedex.api.data.network.services.TripActivityApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.TripActivities
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.interfaces.models.ActivityResource
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber

/**
 * Every flag is forwarded. The only choice made here is the endpoint: for example, wantsPast =
 * true with page 2 asks the past endpoint for page 2.
 */
suspend fun callNetwork(
    tripActivityApiService: TripActivityApiService,
    page: Long,
    pageSize: Long,
    reportIsCancelled: Boolean?,
    reportInProgress: Boolean,
    wantsPast: Boolean,
): Paginated<TripActivity> =
    if (wantsPast)
        /**
         * The past query filters on ActivityType.RENTAL, while the upcoming query filters on
         * SCHEDULED_RENTAL_REQUEST. Both pass Role.CUSTOMER.
         */
        getPastTripActivities(tripActivityApiService, page, pageSize, reportIsCancelled, reportInProgress)
    else
        getUpcomingTripActivities(tripActivityApiService, page, pageSize, reportIsCancelled, reportInProgress)

private suspend fun getPastTripActivities(
    tripActivityApiService: TripActivityApiService,
    pageNumber: Long,
    pageSize: Long,
    isCancelled: Boolean?,
    inProgress: Boolean,
): TripActivities =
    try {
        // When the timeout expires, withTimeout throws TimeoutCancellationException, and the catch
        // below handles it like an I/O failure.
        withTimeout(timeMillis = TimeoutPolicy.RELAXED.timeout) {
            return@withTimeout tripActivityApiService.getPastActivities(
                pageNumber,
                pageSize,
                isCancelled,
                inProgress,
                Role.CUSTOMER,
                ActivityResource.ActivityType.RENTAL
            ).also {
                // This runs only after the service call returns a result inside the timeout.
                CachingStrategy.checkNetwork()
            }
        }
    } catch (e: Exception) {
        Timber.d(e, "Facing exception")
        // A cancellation from outside also lands here. It is not a TimeoutCancellationException,
        // so the else branch rethrows it and cancellation keeps spreading.
        when (e) {
            is TimeoutCancellationException,
            is IOException -> {
                Timber.d("Marking network unreliable")
                CachingStrategy.checkNetwork()
                throw e
            }
            is HttpException -> throw CachingStrategy.handleHttpException(e)
            else -> throw e
        }
    }

/**
 * This mirrors getPastTripActivities with the same error handling. Only the service method and the
 * activity type differ.
 */
private suspend fun getUpcomingTripActivities(
    tripActivityApiService: TripActivityApiService,
    pageNumber: Long,
    pageSize: Long,
    isCancelled: Boolean?,
    inProgress: Boolean
): TripActivities =
    try {
        withTimeout(timeMillis = TimeoutPolicy.RELAXED.timeout) {
            return@withTimeout tripActivityApiService.getUpcomingActivities(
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
        when (e) {
            is TimeoutCancellationException,
            is IOException -> {
                Timber.d("Marking network unreliable")
                CachingStrategy.checkNetwork()
                throw e
            }
            is HttpException -> throw CachingStrategy.handleHttpException(e)
            else -> throw e
        }
    }
