/*
 * Sends analytics payloads to the analytics service at the gateway URL. The initial send returns
 * the service's settings and has no error handling here. Log sends run under the relaxed timeout
 * and call checkNetwork after a successful send or after a timeout or I/O failure. Every failure
 * is rethrown, and HTTP errors are first converted by the caching strategy.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.analytics.impl.responses.AnalyticsData
import com.lordedex.api.analytics.impl.responses.AnalyticsLog
import com.lordedex.api.analytics.impl.responses.AnalyticsSettings
import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.services.AnalyticsApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import timber.log.Timber
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException

class AnalyticsRepository(
    val analyticsApiService: AnalyticsApiService,
) {

    /**
     * Read anew on each call rather than stored, so each request uses whatever the provider
     * returns at that moment.
     */
    private fun microserviceBaseUrl(): String =
        ApiGatewayUrlProvider.instance.provideUrl()

    suspend fun sendAnalyticsInitialData(data: AnalyticsData): AnalyticsSettings {
        return analyticsApiService.sendInitialAnalyticsData(microserviceBaseUrl(), data)
    }

    suspend fun sendAnalyticsData(data: AnalyticsLog) {
        val strategy = CachingStrategy
        try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                analyticsApiService.sendAnalyticsData(microserviceBaseUrl(), data)
                CachingStrategy.checkNetwork()
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                // The caller receives the strategy's result, not the original HttpException.
                throw strategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                strategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

}
