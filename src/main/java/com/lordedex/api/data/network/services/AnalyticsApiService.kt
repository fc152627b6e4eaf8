/*
 * Retrofit suspend calls that post analytics to the consumer-logs endpoint and parse
 * AnalyticsSettings from the reply.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.analytics.impl.responses.AnalyticsData
import com.lordedex.api.analytics.impl.responses.AnalyticsLog
import com.lordedex.api.analytics.impl.responses.AnalyticsSettings
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface AnalyticsApiService {

    /**
     * encoded = true makes Retrofit insert the base URL verbatim, keeping its slashes.
     */
    @POST("{microserviceBaseUrl}/api/v3/analytics/consumer_logs/")
    suspend fun sendAnalyticsData(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Body customerLogRequest: AnalyticsLog,
    ): AnalyticsSettings

    /**
     * Posts to the same path as sendAnalyticsData, with an AnalyticsData body.
     */
    @POST("{microserviceBaseUrl}/api/v3/analytics/consumer_logs/")
    suspend fun sendInitialAnalyticsData(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Body initialAnalyticsData: AnalyticsData,
    ): AnalyticsSettings
}
