/*
 * A single suspend Retrofit call that posts BLE feedback. The base URL is inserted unescaped as
 * the path prefix, and the Void Response reports only status and headers.
 */
package com.lordedex.hardwaresdk.selralin.networking

import app.selralin.model.BleFeedbackRequest

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface SelralinApiService {
    @POST("{baseUrl}/api/v3/selralin_bluetooth/feedback_from_ble")
    suspend fun postSelralinBleFeedback(
            @Path(value = "baseUrl", encoded = true) baseUrl: String,
            @Header("Developer-Token") environmentToken: String,
            @Header("Authorization") authToken: String,
            @Body bleFeedbackRequest: BleFeedbackRequest
    ): Response<Void>
}
