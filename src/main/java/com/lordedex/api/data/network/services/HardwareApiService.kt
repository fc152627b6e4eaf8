/*
 * Declares the Retrofit calls that end a rental without a mobile network and upload a synthesis
 * entry. Every call takes the base URL, developer token and authorization value from the caller,
 * because nothing here has a default.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.impl.responses.EndRentalRequest
import synthesis.CacheEntry
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface HardwareApiService {

    /**
     * This uses the same path template as RentalApiService.endRentalWithoutNetwork, but the
     * headers are passed in explicitly. Response<Void> returns normally on a non-2xx status, so
     * callers must check isSuccessful.
     */
    @POST("{baseUrl}/api/v3/rentals/{rental_id}/end_rental_no_mobile_network")
    suspend fun endRentalOverBle(
        @Path("baseUrl", encoded = true) baseUrl: String,
        @Header("Developer-Token") environmentToken: String,
        @Header("Authorization") authToken: String,
        @Path("rental_id") rentalId: Long,
        @Body endRentalWithoutNetworkRequest: EndRentalRequest
    ): Response<Void>

    /**
     * The CacheEntry is serialized as the request body by whatever converter the Retrofit instance
     * uses.
     */
    @POST("{baseUrl}/api/v3/mensa_bluetooth/ble_synthesis")
    suspend fun postBLESynthesis(
        @Path("baseUrl", encoded = true) baseUrl: String,
        @Header("Developer-Token") environmentToken: String,
        @Header("Authorization") authToken: String,
        @Body synthesis: CacheEntry
    ): Response<Void>
}
