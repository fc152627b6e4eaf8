/*
 * A single suspend Retrofit call that posts BLE telematics under the given base URL with developer
 * and authorization headers; the Void Response carries only the status.
 */
package com.lordedex.hardwaresdk.inverscloudboxx.networking

import inversmodel.BleTelematicsRequest

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface InversAPIService {
    @POST("{baseUrl}/api/v3/invers/ble/telematics")
    suspend fun sendBLETelematics(@Path(value = "baseUrl", encoded = true) baseUrl: String, @Header("Developer-Token") environmentToken: String, @Header("Authorization") authToken: String, @Body bleTelematics: BleTelematicsRequest): Response<Void>
}
