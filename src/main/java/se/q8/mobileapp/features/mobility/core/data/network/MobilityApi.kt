/*
 * Two Retrofit POST calls with no body, for login and signup, each returning a MobilityToken.
 */
package se.q8.mobileapp.features.mobility.core.data.network

import retrofit2.http.POST

interface MobilityApi {
    @POST("mobility/login")
    suspend fun logIn(): MobilityToken

    @POST("mobility/signup")
    suspend fun signUp(): MobilityToken

}
