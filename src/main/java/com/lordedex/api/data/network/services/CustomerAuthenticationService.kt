/*
 * Declares the suspend Retrofit calls for customer sign-in, token renewal, logout, registration,
 * profile and mailing address changes, phone and MFA verification, push tokens, referrals, device
 * context and promo codes. Most v3 calls begin with an unencoded {microserviceBaseUrl} path
 * segment. When the caller omits it, that segment defaults to the URL from ApiGatewayUrlProvider,
 * read again on every call. The v2 and logout paths resolve against the Retrofit base URL instead.
 * authenticate, refreshToken, oauthAuthenticate and verifyUserDevice each return an
 * Authentication, and the {id} calls take a customer id as a Long or, for phone, PIN and
 * verification-code calls, as a String.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.analytics.impl.responses.AnalyticsDeviceContext
import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.domain.userprofile.UpdateMailingAddressRequest
import com.lordedex.api.domain.userprofile.UpdateUserProfileRequest
import com.lordedex.api.impl.requests.FcmTokenRequest
import com.lordedex.api.impl.requests.LinkBusinessProfileRequest
import com.lordedex.api.impl.requests.MFADeviceVerifyRequest
import com.lordedex.api.impl.requests.OauthAuthenticationRequest
import com.lordedex.api.impl.requests.RegistrationUserInfoStepRequest
import com.lordedex.api.impl.requests.ResetPasswordRequest
import com.lordedex.api.impl.requests.VerificationCodeRequest
import com.lordedex.api.impl.requests.VerifyPhoneNumberRequest
import com.lordedex.api.impl.responses.ActivatePromoCode
import com.lordedex.api.impl.responses.Authentication
import com.lordedex.api.impl.responses.CreditBalanceInfo
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.ReferralsConfiguration
import com.lordedex.api.impl.responses.RegistrationAllowedMessage
import com.lordedex.api.impl.responses.RegistrationStepsResponse
import com.lordedex.api.impl.responses.ResetPasswordResponse
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.reservationcriteria.AvailableReservationSteps
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Interface that defines Authentication Api Service
 */
interface CustomerAuthenticationService {

    /**
     * The leading slash makes this path resolve against the host root of the Retrofit base URL
     * rather than the gateway URL. Because the return type is not a Response, a non-2xx reply
     * throws HttpException instead of returning.
     */
    @GET("/api/v2/creditbalances/getforuser/")
    suspend fun getPromoCreditBalanceInfo(): CreditBalanceInfo

    /**
     * encoded = true keeps the colon and slashes of the base URL from being percent-escaped, so a
     * full gateway URL can form the start of the request URL. The default argument is evaluated on
     * each call, so a changed provider URL applies from the next request on.
     */
    @GET("{microserviceBaseUrl}/api/v3/customers/")
    suspend fun getCurrentCustomer(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl()
    ): Customer

    @Multipart
    @POST("/api/v2/authenticate/")
    suspend fun authenticate(
        @Part("username") username: String,
        @Part("password") password: String,
        @Part("device_id") deviceId: String
    ): Authentication

    /**
     * baseUrl comes first in the list, so a caller that relies on its default must pass the token
     * as a named argument.
     */
    @Multipart
    @POST("{microserviceBaseUrl}/api/v3/accounts/actions/token_renew/")
    suspend fun refreshToken(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Part("token") authenticationToken: String
    ): Authentication

    /**
     * With no leading slash, this path is appended to the path of the Retrofit base URL instead of
     * replacing it.
     */
    @POST("api/v3/oauth_authenticate")
    suspend fun oauthAuthenticate(
        @Body oauthAuthenticationRequest: OauthAuthenticationRequest
    ): Authentication

    /**
     * Returning Response means an HTTP error status comes back as part of the result rather than
     * being thrown.
     */
    @POST("/api-auth/logout/")
    suspend fun logOut(): Response<Unit>

    /**
     * For example, lat 40.1 and lng -3.2 produce ?lat=40.1&lng=-3.2 plus the role parameter, and
     * role is CUSTOMER unless the caller gives another.
     */
    @GET("{microserviceBaseUrl}/api/v3/customers/is_registration_allowed/")
    suspend fun getRegistrationAllowedMessage(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Query("lat") latitude: Double,
        @Query("lng") longitude: Double,
        @Query("role") role: Role = Role.CUSTOMER
    ): RegistrationAllowedMessage

    @POST("{microserviceBaseUrl}/api/v3/customers/")
    suspend fun createCustomer(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Body body: RegistrationUserInfoStepRequest
    ): Customer

    /**
     * The {id} segment is filled with the customer id, and its value is URL-encoded because
     * encoded is not set.
     */
    @GET("{microserviceBaseUrl}/api/v3/customers/{id}/registration_steps")
    suspend fun getRegistrationStep(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Path("id") customerId: Long
    ): RegistrationStepsResponse

    @GET("{microserviceBaseUrl}/api/v3/customers/{id}/reservation_steps")
    suspend fun getReservationSteps(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Path("id") customerId: Long
    ): AvailableReservationSteps

    /**
     * A PATCH that sends the profile request as the body and decodes the reply into a Customer.
     */
    @PATCH("{microserviceBaseUrl}/api/v3/customers/{id}/")
    suspend fun updateCustomerV3(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Path("id") customerId: Long,
        @Body customerProfileRequest: UpdateUserProfileRequest
    ): Customer

    /**
     * This call has no return type, so the reply body is dropped, and success shows only in the
     * call not throwing.
     */
    @PATCH("{microserviceBaseUrl}/api/v3/customers/{id}/actions/link_business_profile")
    suspend fun linkBusinessProfile(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Path("id") customerId: Long,
        @Body body: LinkBusinessProfileRequest
    )

    /**
     * Takes the same request type as orderRfidCard but posts it to the mailing_address path.
     */
    @POST("{microserviceBaseUrl}/api/v3/customers/{id}/mailing_address/")
    suspend fun updateMailingAddressV3(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Path("id") customerId: Long,
        @Body updateMailingAddressRequest: UpdateMailingAddressRequest
    ): Customer

    /**
     * Returns Response<Unit>, so the caller has to check the status itself.
     */
    @DELETE("{microserviceBaseUrl}/api/v3/customers/{id}/mailing_address")
    suspend fun deleteMailingAddress(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Path("id") customerId: Long
    ): Response<Unit>

    @POST("{microserviceBaseUrl}/api/v3/customers/{id}/order_rfid_card/")
    suspend fun orderRfidCard(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Path("id") customerId: Long,
        @Body updateMailingAddressRequest: UpdateMailingAddressRequest
    ): Customer

    /**
     * Unlike the profile calls, the customer id here is a String. The role query defaults to
     * CUSTOMER.
     */
    @POST("{microserviceBaseUrl}/api/v3/customers/{id}/actions/verify_phone_number/")
    suspend fun verifyPhoneNumber(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Path("id") customerId: String,
        @Query("role") role: Role = Role.CUSTOMER,
        @Body verifyPhoneNumberRequest: VerifyPhoneNumberRequest
    )

    @POST("{microserviceBaseUrl}/api/v3/customers/{id}/actions/resend_pin/")
    suspend fun resendPin(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Path("id") customerId: String
    )

    /**
     * No customer id is needed; the account is identified only by the request body.
     */
    @POST("{microserviceBaseUrl}/api/v3/accounts/actions/reset_password")
    suspend fun sendPasswordResetLink(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Body resetPasswordRequest: ResetPasswordRequest
    ): ResetPasswordResponse

    /**
     * Has the same parameter shape as verifyPhoneNumber, with the code request sent as the body.
     */
    @POST("{microserviceBaseUrl}/api/v3/customers/{id}/actions/resend_verification_code/")
    suspend fun requestVerificationCode(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Path("id") customerId: String,
        @Query("role") role: Role = Role.CUSTOMER,
        @Body verificationCodeRequest: VerificationCodeRequest
    )

    /**
     * The map's entries become the request body through whatever converter Retrofit is configured
     * with.
     */
    @POST("{microserviceBaseUrl}/api/v3/customers/mfa/resend/")
    suspend fun resendMfaCode(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Body nonce: HashMap<String, String>
    )

    /**
     * Succeeds with an Authentication, just as authenticate and refreshToken do.
     */
    @POST("{microserviceBaseUrl}/api/v3/customers/mfa/verify/")
    suspend fun verifyUserDevice(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Body deviceVerifyRequest: MFADeviceVerifyRequest
    ): Authentication

    /**
     * There is no {id} in this path, so the server identifies the customer from the request alone.
     */
    @PATCH("{microserviceBaseUrl}/api/v3/customers/updated_fcm_token")
    suspend fun registerFcmTokenForCustomer(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Body fcmTokenRequest: FcmTokenRequest
    )

    /**
     * The license object is posted as the body, and the reply is decoded into a Customer.
     */
    @POST("{microserviceBaseUrl}/api/v3/customers/{id}/driver_license/")
    suspend fun updateCustomerLicense(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Path("id") customerId: Long,
        @Body driversLicense: Customer.DriversLicense
    ): Customer

    @GET("{microserviceBaseUrl}/api/v3/referrals/configurations")
    suspend fun getReferralsConfiguration(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl()
    ): ReferralsConfiguration

    /**
     * The device context is sent as the body, and any reply body is discarded.
     */
    @POST("{microserviceBaseUrl}/api/v3/send_customer_device_context")
    suspend fun sendDeviceContext(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Body deviceContext: AnalyticsDeviceContext
    )

    /**
     * Neither baseUrl nor role has a default, so both must be passed. The code is path-encoded, so
     * characters such as a slash are escaped rather than splitting the path.
     */
    @POST("{microserviceBaseUrl}/api/v3/customers/promo_code/{code}/actions/activate/")
    suspend fun activatePromoCode(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String,
        @Path("code") code: String,
        @Query("role") role: Role
    ): ActivatePromoCode
}
