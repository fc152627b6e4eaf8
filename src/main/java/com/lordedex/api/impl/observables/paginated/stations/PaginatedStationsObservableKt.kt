/*
 * Fetches one page of stations within the relaxed timeout and updates the network state before any
 * failure is rethrown. The request uses a shared gateway base URL and sends the profile mode's
 * value field. checkNetwork runs after a successful response and again after a timeout or I/O
 * failure. An HTTP error is replaced by whatever handleHttpException returns.
 */
@file:JvmName("PaginatedStationsObservableKt")

package com.lordedex.api.impl.observables.paginated.stations

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.networking.repository.stations.StationInfoApiService
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Station
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber

/**
 * Read once, when this file's top-level code is first initialized, and then reused for every
 * request.
 */
private val microserviceBaseUrl = ApiGatewayUrlProvider.instance.provideUrl()

internal suspend fun getStations(
    retrofitCalls: StationInfoApiService,
    marketId: Long,
    profileMode: Customer.ProfileMode,
    pageNumber: Long,
    pageSize: Long
): Paginated<Station> {
    with(CachingStrategy) {
        try {
            // A request that runs past the timeout is cancelled and surfaces as
            // TimeoutCancellationException, which the catch below handles.
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val stations = retrofitCalls
                    .getStations(microserviceBaseUrl, marketId, profileMode.value, pageNumber, pageSize)
                checkNetwork()
                stations
            }
        } catch (e: Exception) {
            // Cancellation of the caller and any other non-HTTP exception also arrive here and are
            // rethrown unchanged after logging.
            Timber.d(e, "Facing exception")

            // Timeouts and I/O failures mark the network as unreliable before rethrowing
            when (e) {
                is HttpException -> throw handleHttpException(e)
                is TimeoutCancellationException, is IOException -> {
                    Timber.d("Marking network unreliable")
                    checkNetwork()
                    throw e
                }
                else -> throw e
            }
        }
    }
}
