/*
 * Fetches one page of markets for a role through the API gateway within the relaxed timeout, then
 * has CachingStrategy check the network. Any failure is logged. HTTP errors are replaced by what
 * the caching strategy's handleHttpException returns, and that value is thrown. Timeouts and I/O
 * errors make the strategy check the network and are then rethrown unchanged.
 */
@file:JvmName("PaginatedMarketsObservableKt")

package com.lordedex.api.impl.observables.paginated.markets

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.services.MarketsApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Role
import timber.log.Timber
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import java.io.IOException

internal suspend fun getMarkets(
    cachingStrategy: CachingStrategy,
    marketsApiService: MarketsApiService,
    role: Role,
    pageNumber: Long,
    pageSize: Long
) = try {
    // If the request runs past TimeoutPolicy.RELAXED.timeout, withTimeout throws
    // TimeoutCancellationException, and the catch branch below handles it.
    withTimeout(TimeoutPolicy.RELAXED.timeout) {
        val data: Paginated<Market> = marketsApiService
            .getMarkets(
                baseUrl = microserviceBaseUrl(),
                pageSize = pageSize,
                pageNumber = pageNumber,
                role = role
            )
        CachingStrategy.checkNetwork()
        data
    }
} catch (e: Exception) {
    Timber.d(e, "Facing exception")
    when (e) {
        is HttpException -> throw cachingStrategy.handleHttpException(e)
        is TimeoutCancellationException, is IOException -> {
            Timber.d("Marking network unreliable")
            cachingStrategy.checkNetwork()
            throw e
        }
        else -> throw e
    }
}

/**
 * Resolves the base URL anew on every call from the shared provider instance.
 */
private fun microserviceBaseUrl() = ApiGatewayUrlProvider.instance.provideUrl()
