/*
 * Retrofit calls that authenticate a device token and cancel an access device. Each takes the
 * server base URL as an unescaped path prefix plus developer and authorization headers, and
 * returns a Call that the caller executes or enqueues.
 */
package com.lordedex.hardwaresdk

import com.lordedex.api.rainierotakeys.model.CalleBexToken

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface CalleBexApiService {

    @POST("{baseUrl}/api/v2/callebex_bluetooth/authenticate_device_token/")
    fun authenticateDeviceToken(@Path(value = "baseUrl", encoded = true) baseUrl: String, @Header("Developer-Token") environmentToken: String, @Header("Authorization") authToken: String, @Body deviceToken: Map<String, String>
    ): Call<CalleBexToken>

    /**
     * Void means only success or failure matters; no response body is parsed.
     */
    @POST("{baseUrl}/api/v2/callebex_bluetooth/cancel_access_device/")
    fun cancelAccessDevice(@Path(value = "baseUrl", encoded = true) baseUrl: String, @Header("Developer-Token") environmentToken: String, @Header("Authorization") authToken: String, @Body accessDevice: Map<String, String>
    ): Call<Void>
}
