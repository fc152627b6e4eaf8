/*
 * Retrofit calls for phone sign-in: init returns an init token, then signUp or logIn returns the
 * customer.
 */
package se.q8.mobileapp.features.account.data.network.phoneauth

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PhoneAuthApi {

    /**
     * Returns the body directly, so a non-2xx reply throws instead.
     */
    @POST("auth/phone/init")
    suspend fun init(@Body request: PhoneInitRequest): PhoneInitResponse

    /**
     * Wrapped in Response, so callers check the status themselves.
     */
    @POST("auth/phone/signup")
    suspend fun signUp(
        @Body request: PhoneSignUpRequest
    ): Response<PhoneSignUpLoginResponse>

    @POST("auth/phone/login")
    suspend fun logIn(
        @Body request: PhoneLoginRequest
    ): Response<PhoneSignUpLoginResponse>
}
