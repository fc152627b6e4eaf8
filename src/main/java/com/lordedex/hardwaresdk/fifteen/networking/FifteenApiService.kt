/*
 * Suspend Retrofit calls that post a BLE synthesis and fetch client credentials. Each is addressed
 * by the base-URL path prefix and sent with developer and authorization headers, and callers check
 * the returned Response for status.
 */
package com.lordedex.hardwaresdk.fifteen.networking

import app.bike.sync.FifteenClientDetails
import app.bike.sync.FifteenSynthesis

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface FifteenApiService {

    @POST("{baseUrl}/api/v3/fifteen/ble/synthesis")
    suspend fun postBLESynthesis(
        @Path(
            value = "baseUrl",
            encoded = true
        ) baseUrl: String,
        @Header("Developer-Token") environmentToken: String,
        @Header("Authorization") authToken: String,
        @Body synthesis: FifteenSynthesis
    ): Response<Void>

    /**
     * A POST with no request body; the credentials come back in the Response body, which is null
     * when the call fails.
     */
    @POST("{baseUrl}/api/v3/fifteen/ble/credentials")
    suspend fun getClientCredentials(
        @Path(
            value = "baseUrl",
            encoded = true
        ) baseUrl: String,
        @Header("Developer-Token") environmentToken: String,
        @Header("Authorization") authToken: String
    ): Response<FifteenClientDetails>
}
