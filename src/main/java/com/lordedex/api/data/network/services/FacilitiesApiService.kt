/*
 * Declares the suspend Retrofit calls for vehicle location feedback, facility ratings, access-code
 * revocation, paginated parking facilities and facility access events. Every path starts with an
 * unencoded {microserviceBaseUrl} segment, which defaults to the URL from ApiGatewayUrlProvider
 * and is read on each call. Calls returning Response<Void> expose the HTTP status without
 * throwing, while the others decode the reply body.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.impl.responses.Facility
import com.lordedex.api.impl.responses.FacilityAccess
import com.lordedex.api.impl.responses.FacilityFeedback
import com.lordedex.api.impl.responses.Paginated
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface FacilitiesApiService {

    @GET("{microserviceBaseUrl}/api/v3/vehicles/location_feedback_strings/")
    suspend fun getLocationFeedbackStrings(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl()
    ): Map<String, String>

    /**
     * When locationFeedback is null, the part is left out of the multipart body.
     */
    @Multipart
    @POST("{microserviceBaseUrl}/api/v3/vehicles/{id}/location_feedback/")
    suspend fun sendLocationFeedbackStrings(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Path("id") vehicleId: Long,
        @Part("location_feedback") locationFeedback: String?
    ): Response<Void>

    /**
     * A null rentalId or comment leaves that part out, and the other fields are always sent.
     */
    @Multipart
    @POST("{microserviceBaseUrl}/api/v3/facilities/feedback/")
    suspend fun sendFacilityFeedback(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Part("customer_id") customerId: Long,
        @Part("rental_id") rentalId: Long?,
        @Part("facility") facilityId: Long,
        @Part("rating") rating: Long,
        @Part("comment") comment: String?
    ): FacilityFeedback

    @HTTP(method = "DELETE", path = "{microserviceBaseUrl}/api/v3/facilities/access_codes/", hasBody = true)
    @Headers("Content-Type: application/json")
    suspend fun revokeFacilitiesAccess(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Body vin: String
    ): Response<Void>

    /**
     * The type=parking filter is fixed in the path, and the paging params are appended to it. For
     * example, page 2 with size 20 gives facilities?type=parking&page=2&page_size=20.
     */
    @GET("{microserviceBaseUrl}/api/v3/facilities?type=parking")
    suspend fun getParkingFacilities(
        @Path("microserviceBaseUrl", encoded = true)
        baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long
    ): Paginated<Facility>

    /**
     * Posts the VIN and rental id as form parts and decodes a FacilityAccess. A null vin leaves
     * its part out.
     */
    @Multipart
    @POST("{microserviceBaseUrl}/api/v3/facilities/access_event/")
    suspend fun getFacilityQR(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = ApiGatewayUrlProvider.instance.provideUrl(),
        @Part("vin") vin: String?,
        @Part("rental_id") rentalId: Long
    ): FacilityAccess
}
