/*
 * Retrofit declarations for the station endpoints: a paged station list filtered by market, rental
 * mode and page, and a lookup of one station by id, each with the gateway base URL substituted
 * unencoded into the path.
 */
package com.lordedex.api.impl.networking.repository.stations

import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Station
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StationInfoApiService {

    @GET("{microserviceBaseUrl}/api/v3/services/stations?exclude_tag=Lease,lease_old")
    suspend fun getStations(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String?,
        @Query("market_id") marketId: Long,
        @Query("rental_mode") mode: String,
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long
    ): Paginated<Station>

    @GET("{microserviceBaseUrl}/api/v3/services/stations/{id}")
    suspend fun getStation(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String?,
        @Path("id") id: String?
    ): Station
}
