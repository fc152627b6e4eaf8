/*
 * Declares the Retrofit endpoints for listing service regions, paged and filtered by service ids,
 * by rental or by market, and for reading carsharing services by market or by id. Every path
 * begins with a slash and so resolves against the Retrofit base URL.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.ServiceRegion
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface ServicesApiService {

    /**
     * The Cache-Control: no-cache header asks any HTTP cache to revalidate with the server before
     * reusing a stored region list.
     */
    @Headers("Cache-Control: no-cache")
    @GET("/api/v3/service_regions/")
    suspend fun getServiceRegions(
        @Query("service_ids") serviceIds: String,
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long
    ): Paginated<ServiceRegion>

    @Headers("Cache-Control: no-cache")
    @GET("/api/v3/service_regions/")
    suspend fun getServiceRegions(
        @Query("include_hidden_regions") isScheduledServiceRegionEnabled: Boolean,
        @Query("rental_id") rental_id: Long,
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long
    ): Paginated<ServiceRegion>

    @Headers("Cache-Control: no-cache")
    @GET("/api/v3/service_regions/")
    suspend fun getServiceRegionsForMarket(
        @Query("include_hidden_regions") isScheduledServiceRegionEnabled: Boolean,
        @Query("market_id") marketId: String,
        @Query("customer_id") customerId: Long? = null,
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long
    ): Paginated<ServiceRegion>

    @GET("/api/v3/carsharing_services")
    suspend fun getCarsharingServicesByMarketId(
        @Query("market_id") marketId: String,
        @Query("role") role: Role
    ): Paginated<Service>

    @GET("/api/v3/carsharing_services/{service_id}")
    suspend fun getCarsharingService(@Path("service_id") serviceId: String): Service
}
