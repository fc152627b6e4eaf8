package se.q8.mobileapp.features.account.data.network

import annotations.MethodAnnotation
import annotations.WithoutAuthorization
import auth.LogOutRequest
import auth.RefreshTokenRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import se.q8.mobileapp.features.account.data.network.bankid.BankIdSignUpLoginResponse

interface AccountApi {

    /**
     * The Response wrapper lets callers check the status code instead of getting an exception on
     * non-2xx.
     */
    @POST("user/membership")
    suspend fun signUpForMembership(@Body request: MembershipConsentsRequest): Response<BankIdSignUpLoginResponse>

    /**
     * Returns the body directly, so a non-2xx status throws an HTTP exception.
     */
    @PATCH("user")
    suspend fun putUser(@Body request: UserDataUpdateRequest): UserDataUpdateResponse

    @GET("user")
    suspend fun getCurrentUser(): UserDataUpdateResponse

    /**
     * Delete user endpoint.
     * This endpoint does not use a JSON body.
     */
    @DELETE("user")
    suspend fun deleteUser()

    //region LogOut

    /**
     * Response on log out call.
     * Returns the empty body.
     */
    @WithoutAuthorization
    @MethodAnnotation
    @POST("auth/logout")
    suspend fun logOut(
        @Body request: LogOutRequest,
        @Header("Authorization") authorization: String
    ): Response<Unit>

    /**
     * Unlike logOut, this sends no explicit Authorization header and is not marked
     * WithoutAuthorization. Like logOut it is marked @WithoutTokenRefresh (MethodAnnotation), so
     * its own 401 never runs the token refresh again.
     */
    @MethodAnnotation
    @POST("auth/token")
    suspend fun refreshAuthToken(@Body request: RefreshTokenRequest): Response<Unit>

    @GET("user/consents")
    suspend fun getMarketingConsents(): ConsentsEntity

    @PATCH("user/consents")
    suspend fun updateMarketingConsents(@Body consents: ConsentsEntity): ConsentsEntity
}
