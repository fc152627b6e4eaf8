/*
 * Retrofit calls fetching release entries for the upgrade check and location-based support phone
 * numbers.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.impl.responses.SupportPhoneNumbers
import com.lordedex.api.impl.responses.UpgradeType
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AppApiService {

    /**
     * The leading slash resolves against the Retrofit base URL's host root, not a microservice
     * URL.
     */
    @GET("/api/v2/appreleases/")
    suspend fun shouldUpgradeApp(): List<UpgradeType>

    @GET("{microserviceBaseUrl}/api/v3/support_phone_numbers")
    suspend fun getSupportPhoneNumbers(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
    ): SupportPhoneNumbers
}
