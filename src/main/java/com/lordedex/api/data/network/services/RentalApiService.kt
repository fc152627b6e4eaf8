/*
 * Declares rental lifecycle calls: create, fetch, price, end or abort ending, cancel, agreement,
 * rating, multi-day scheduling and pricing packages. Leading-slash v2 and v3 paths go to the
 * Retrofit client's host. Paths starting with the microservice placeholder go to a gateway URL,
 * which comes from the caller or from the file-private provider helper.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.impl.requests.CreateRentalRequest
import com.lordedex.api.impl.requests.MultiDayRentalRequest
import com.lordedex.api.impl.responses.EndRentalRequest
import com.lordedex.api.impl.responses.PricingInfo
import com.lordedex.api.impl.responses.RatingReason
import com.lordedex.api.impl.responses.RatingSubmissionRequest
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.RentalAgreement
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.multiday.MultiDayPricingPackage
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface RentalApiService {

    /**
     * expand=vehicle is fixed in the path literal, so every created rental is requested with its
     * vehicle included.
     */
    @POST("/api/v2/rentals?expand=vehicle")
    suspend fun createRental(@Body rentalRequest: CreateRentalRequest): Rental

    /**
     * Unlike most gateway calls here, baseUrl has no default, so the caller must supply it.
     * rental_mode is sent as free text.
     */
    @GET("{microserviceBaseUrl}/api/v3/rentals/pricing_info/")
    suspend fun getPricingInfo(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String,
        @Query("vehicle") vehicleId: Long,
        @Query("service_id") serviceId: Long,
        @Query("customer") customerId: String,
        @Query("rental_mode") mode: String,
    ): PricingInfo

    @GET("/api/v2/rentals/{id}?expand=vehicle")
    suspend fun getRental(@Path("id") rentalId: Long, @Query("role") role: Role): Rental

    /**
     * This has no leading slash, so the path resolves relative to the base URL's path rather than
     * from the host root like the neighbouring v2 calls.
     */
    @PATCH("api/v2/rentals/{id}/")
    suspend fun endRental(@Path("id") id: Long, @Body endRentalRequest: EndRentalRequest)

    /**
     * Both URL parts are path parameters. Only baseUrl is encoded, so its slashes survive while
     * the id is inserted as a plain number.
     */
    @PATCH("{microserviceBaseUrl}/api-gateway/v3/rentals/{rental_id}/abort_end_rental")
    suspend fun abortEndRental(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("rental_id") rentalId: Long,
    )

    @Multipart
    @PUT("/api/v2/rentals/{id}/")
    suspend fun cancelRental(@Path("id") id: Long, @Part("cancelled_at") cancelledAt: String)

    /**
     * regenerate_report is always sent, as true or false, because it is a non-null Boolean.
     */
    @GET("/api/v3/rentals/{rental_id}/get_ondemand_rental_agreement")
    suspend fun getRentalAgreement(
        @Path("rental_id") rentalId: Long,
        @Query("regenerate_report") regenerateReport: Boolean,
    ): RentalAgreement

    @GET("{microserviceBaseUrl}/api/v3/rentals/rating_reasons/")
    suspend fun getRatingReason(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("role") role: Role,
    ): List<RatingReason>

    /**
     * The rental id is a String here but a Long elsewhere. Response<Void> leaves status checking
     * to the caller.
     */
    @POST("{microserviceBaseUrl}/api/v3/rentals/{id}/ratings/")
    suspend fun rateRental(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("id") rentalId: String,
        @Query("role") role: Role,
        @Body request: RatingSubmissionRequest,
    ): Response<Void>

    @POST("/api/v3/scheduled_rental_requests/")
    suspend fun createMultiDayRental(@Body multiDayRentalRequest: MultiDayRentalRequest): ScheduledRental

    /**
     * Same path as HardwareApiService.endRentalOverBle, but with no explicit headers. A non-2xx
     * status throws because there is no Response wrapper.
     */
    @POST("{microserviceBaseUrl}/api/v3/rentals/{rental_id}/end_rental_no_mobile_network")
    suspend fun endRentalWithoutNetwork(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("rental_id") rentalId: Long,
        @Body endRentalRequest: EndRentalRequest,
    )

    /**
     * role defaults to Role.CUSTOMER when omitted. A null vehicleTypeId drops vehicle_type from
     * the query, and baseUrl must always be given.
     */
    @GET("{microserviceBaseUrl}/api/v3/services/pricing_packages/")
    suspend fun getMultiDayPricingPackages(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String,
        @Query("service_id") serviceId: Long,
        @Query("vehicle_type") vehicleTypeId: String?,
        @Query("role") role: Role = Role.CUSTOMER,
    ): List<MultiDayPricingPackage>

}

/**
 * This is evaluated each time a default baseUrl is needed, so calls follow the provider's current
 * URL.
 */
private fun microserviceBaseUrl(): String {
    return ApiGatewayUrlProvider.instance.provideUrl()
}
