/*
 * Declares a Retrofit interface for two POST endpoints. Each call takes its base URL as a path
 * value and sends a developer token and an authorization header. Registration returns a Call that
 * the caller executes or enqueues. The synthesis upload suspends and returns the raw Response.
 */
package com.lordedex.hardwaresdk.mensa.networking

import synthesis.CacheEntry
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface MensaApiService {

    /**
     * encoded = true stops Retrofit from percent-encoding the baseUrl value, so its slashes stay
     * path separators.
     */
    @POST("{baseUrl}/api/v3/mensa_bluetooth/register_device_id/")
    fun registerDevice(
        @Path("baseUrl", encoded = true) baseUrl: String,
        @Header("Developer-Token") environmentToken: String,
        @Header("Authorization") authToken: String,
        @Body registerDeviceParams: Map<String, String>
    ): Call<Void>

    @POST("{baseUrl}/api/v3/mensa_bluetooth/ble_synthesis")
    suspend fun postBLESynthesis(
        @Path("baseUrl", encoded = true) baseUrl: String,
        @Header("Developer-Token") environmentToken: String,
        @Header("Authorization") authToken: String,
        @Body synthesis: CacheEntry
    ): Response<Void>
}
