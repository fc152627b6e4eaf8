/*
 * Declares card and registration calls that reach two kinds of host. Older v2 paths resolve
 * against the Retrofit client's base URL. Newer v3 paths are prefixed by a gateway URL that the
 * file-private helper reads from ApiGatewayUrlProvider on every call unless the caller passes one.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.impl.requests.CreditCardRequest
import com.lordedex.api.impl.requests.InUseCreditCardRequest
import com.lordedex.api.impl.requests.StripeCreditCardRequest
import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.responses.CreditCardAuthentication
import com.lordedex.api.impl.responses.RegistrationInfo
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.payment.StripePaymentSheetDetails
import java.util.HashMap
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentApiService {

    /**
     * This path has no leading slash, so it is appended to the base URL's path. The leading-slash
     * paths below replace that path from the host root. Null latitude or longitude is left out of
     * the query.
     */
    @GET("api/v2/users/cc_auth_token/")
    suspend fun getCreditCardAuthentication(@Query("lat") latitude: Double?, @Query("lng") longitude: Double?): CreditCardAuthentication

    /**
     * The customer id is a Long in these v2 calls, but a String in the v3 calls further down.
     */
    @POST("/api/v2/carsharingcustomers/{id}/cards/")
    suspend fun addCreditCard(@Path("id") customerId: Long, @Body stripeToken: CreditCardRequest): CreditCard

    @POST("/api/v2/carsharingcustomers/{id}/stripe_cards/")
    suspend fun addStripeCreditCard(
        @Path("id") customerId: Long,
        @Body stripeRequest: StripeCreditCardRequest,
    ): CreditCard

    @HTTP(method = "DELETE", hasBody = true, path = "/api/v2/carsharingcustomers/{id}/delete_card/")
    suspend fun deletePaymentCard(
        @Path("id") customerId: Long,
        @Body inUseCreditCard: InUseCreditCardRequest,
    ): Response<Unit>

    /**
     * This returns Response<Unit>, so a failing status code does not throw and must be checked by
     * the caller.
     */
    @POST("/api/v2/carsharingcustomers/{id}/mark_card_in_use/")
    suspend fun markCardInUse(@Path("id") customerId: Long, @Body inUseCreditCard: InUseCreditCardRequest): Response<Unit>

    /**
     * The default argument is evaluated at each call, so a URL change in ApiGatewayUrlProvider
     * applies to the next request without rebuilding the service.
     */
    @GET("{microserviceBaseUrl}/api/v3/customers/{id}/actions/registration_info/")
    suspend fun getRegistrationInfo(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("id") id: String,
        @Query("lat") latitude: Double,
        @Query("lng") longitude: Double,
        @Query("product") serviceNetworkModelProduct: Service.Product,
        @Query("role") role: Role,
    ): RegistrationInfo

    @GET("{microserviceBaseUrl}/api/v3/customers/{id}/cards/")
    suspend fun getCreditCards(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("id") customerId: String,
        @Query("role") role: Role,
    ): List<CreditCard>

    /**
     * This is a POST even though it fetches details. The map's keys and values become the body
     * exactly as the caller fills them.
     */
    @POST("{microserviceBaseUrl}/api/v3/payment_sheet")
    suspend fun getStripePaymentSheetDetails(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Body customerId: HashMap<String, String>
    ): StripePaymentSheetDetails

}

/**
 * This helper is private to the file, which is why each service file here declares its own copy
 * under the same name.
 */
private fun microserviceBaseUrl(): String {
    return ApiGatewayUrlProvider.instance.provideUrl()
}
