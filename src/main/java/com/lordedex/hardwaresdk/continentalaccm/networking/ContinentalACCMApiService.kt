/*
 * Retrofit endpoints that create and disable a client session, using the same base-URL path and
 * header scheme. Both return RxJava types, so the request is sent only when subscribed.
 */
package com.lordedex.hardwaresdk.continentalaccm.networking

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

import continentalmodel.ContinentalClientSession

import io.reactivex.Observable
import io.reactivex.Single

internal interface ContinentalACCMApiService {

    @POST("{baseUrl}/api/v3/continental/client_session")
    fun authenticateDeviceToken(@Path(value = "baseUrl", encoded = true) baseUrl: String,
                                @Header("Developer-Token") environmentToken: String,
                                @Header("Authorization") authToken: String,
                                @Body deviceToken: Map<String, String>): Single<ContinentalClientSession>

    /**
     * There is no request body. Wrapping in Response makes the Observable emit non-2xx replies as
     * values carrying the status code rather than as errors.
     */
    @POST("{baseUrl}/api/v3/continental/client_session/disable")
    fun disableDeviceToken(@Path(value = "baseUrl", encoded = true) baseUrl: String,
                           @Header("Developer-Token") environmentToken: String,
                           @Header("Authorization") authToken: String): Observable<Response<Void>>
}
