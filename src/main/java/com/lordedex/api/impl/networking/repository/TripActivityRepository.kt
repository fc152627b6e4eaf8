/*
 * Fetches a customer's trip activity from the network, either as paginated lists or as single
 * rental details, and sends receipts. The four list methods pass their arguments to the paginated
 * rental factory, adding true for past trips and false for upcoming ones, and call next() on the
 * result before returning it, so the first page is already requested. The three single-request
 * methods share one pattern. They run the service call under the relaxed timeout and call
 * CachingStrategy.checkNetwork() on success. On failure they log, let the injected strategy
 * convert HTTP errors, call checkNetwork for timeouts and I/O errors, and rethrow.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.services.TripActivityApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.observables.paginated.rental.PaginatedRentalObservableFactory
import com.lordedex.api.impl.responses.RentalDetail
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.PaginatedObservable
import com.lordedex.api.interfaces.SuspendablePaginatedObservable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException

/**
 * cachingStrategy defaults to the CachingStrategy object. An injected instance handles only the
 * failure paths, because the success paths call the object directly.
 */
class TripActivityRepository(
    private val paginatedRentalObservableFactory: PaginatedRentalObservableFactory,
    internal val tripActivityApiService: TripActivityApiService,
    private val cachingStrategy: CachingStrategy = CachingStrategy
) {

    fun getPastTripActivities(
        `catch`: (Error) -> Unit,
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean,
        update: (List<TripActivity>) -> Unit
    ): PaginatedObservable<TripActivity> {
        // The fourth argument, true, is the only difference from the callback-based upcoming
        // variant. Errors reach the caller through catch and loaded pages through update.
        return paginatedRentalObservableFactory.create(pageSize, isCancelled, inProgress, true, `catch`, update).apply { next() }
    }

    suspend fun getPastTripActivities(
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean
    ): SuspendablePaginatedObservable<TripActivity> {
        // Same as the callback version, but the caller consumes pages from the returned
        // suspendable observable instead of receiving callbacks.
        return paginatedRentalObservableFactory.createSuspendableObserver(pageSize, isCancelled, inProgress, true).apply { next() }
    }

    suspend fun getUpcomingTripActivities(
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean
    ): SuspendablePaginatedObservable<TripActivity> {
        // false here is what separates upcoming from past in the suspendable pair.
        return paginatedRentalObservableFactory.createSuspendableObserver(pageSize, isCancelled, inProgress, false).apply { next() }
    }

    fun getUpcomingTripActivities(
        `catch`: (Error) -> Unit,
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean,
        update: (List<TripActivity>) -> Unit
    ): PaginatedObservable<TripActivity> {
        return paginatedRentalObservableFactory.create(pageSize, isCancelled, inProgress, false, `catch`, update).apply { next() }
    }

    /**
     * Only the activity's id is used, requested under the customer role, so the result matches
     * getRentalDetails(resource.id).
     */
    suspend fun getTripActivityDetail(resource: TripActivity): RentalDetail {
        val strategy = cachingStrategy
        try {
            // If the relaxed timeout elapses, withTimeout throws TimeoutCancellationException,
            // which the catch below treats like an I/O failure.
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val detail = tripActivityApiService.getRentalDetails(resource.id, Role.CUSTOMER)
                CachingStrategy.checkNetwork()
                detail
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                // The strategy's translated exception is thrown in place of the original
                // HttpException, so callers never see the raw Retrofit error.
                throw strategy.handleHttpException(e)
            }
            // Timeouts and I/O failures mark the network as unreliable
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                strategy.checkNetwork()
            }
            // Every non-HTTP exception, including timeouts and I/O errors after the network check,
            // propagates unchanged.
            throw e
        }
    }

    suspend fun getRentalDetails(rentalId: Long): RentalDetail {
        val strategy = cachingStrategy
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val detail = tripActivityApiService.getRentalDetails(rentalId, Role.CUSTOMER)
                CachingStrategy.checkNetwork()
                detail
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw strategy.handleHttpException(e)
            }
            // Timeouts and I/O failures mark the network as unreliable
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                strategy.checkNetwork()
            }
            throw e
        }
    }

    suspend fun sendReceipt(rental: RentalDetail) {
        val strategy = cachingStrategy
        try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                // The receipt request is sent to the gateway URL resolved at call time, and the
                // response is discarded.
                val response = tripActivityApiService.sendReceipt(microserviceBaseUrl(), rental.id)
                CachingStrategy.checkNetwork()
                response
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw strategy.handleHttpException(e)
            }
            // Timeouts and I/O failures mark the network as unreliable
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                strategy.checkNetwork()
            }
            throw e
        }
    }

    private fun microserviceBaseUrl(): String {
        // Read on every call from the shared provider instance, so a changed gateway URL applies
        // to the next request.
        return ApiGatewayUrlProvider.instance.provideUrl()
    }
}
