/*
 * Retrofit endpoints for a user's trip activities: paged lists of upcoming and past activities,
 * one rental's details, and a request to send a rental receipt. The two list calls take the same
 * paged filters and differ only in the fixed flag in their paths. sendReceipt goes to a host
 * passed in on each call.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.impl.responses.RentalDetail
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.TripActivities
import com.lordedex.api.interfaces.models.ActivityResource
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TripActivityApiService {
    @GET("/api/v3/activities/?upcoming=true")
    suspend fun getUpcomingActivities(
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long,
        @Query("is_cancelled") includeCancelled: Boolean?,
        @Query("in_progress") includeInProgress: Boolean,
        @Query("role") role: Role,
        @Query("type") type: ActivityResource.ActivityType
    ): TripActivities

    @GET("/api/v3/activities/?past=true")
    suspend fun getPastActivities(
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long,
        @Query("is_cancelled") includeCancelled: Boolean?,
        @Query("in_progress") includeInProgress: Boolean,
        @Query("role") role: Role,
        @Query("type") type: ActivityResource.ActivityType
    ): TripActivities

    @GET("/api/v3/rentals/{id}")
    suspend fun getRentalDetails(
        @Path("id") rentalId: Long,
        @Query("role") role: Role
    ): RentalDetail

    /**
     * encoded = true puts baseUrl in without escaping, so its scheme and slashes survive.
     * Response<Void> lets the caller check the status code without parsing a body.
     */
    @POST("{microserviceBaseUrl}/api/v3/rentals/{id}/actions/send_receipt/")
    suspend fun sendReceipt(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Path("id") rentalId: Long
    ): Response<Void>
}
