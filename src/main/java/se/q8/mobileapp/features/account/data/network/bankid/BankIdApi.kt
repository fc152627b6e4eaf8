/*
 * Declares suspending Retrofit calls for BankID: collect takes an orderRef, and a signature from
 * its completionData feeds signUp or logIn, which return Response so callers check HTTP status
 * themselves.
 */
package se.q8.mobileapp.features.account.data.network.bankid

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface BankIdApi {

    @POST("auth/bankid/init")
    suspend fun initBankId(): InitBankIdResponse

    @POST("auth/bankid/collect")
    suspend fun collectBankId(@Body request: BankIdCollectRequest): BankIdUserResponse

    @POST("auth/bankid/signup")
    suspend fun signUp(@Body request: BankIdSignUpRequest): Response<BankIdSignUpLoginResponse>

    @POST("auth/bankid/login")
    suspend fun logIn(@Body request: BankIdLoginRequest): Response<BankIdSignUpLoginResponse>
}
