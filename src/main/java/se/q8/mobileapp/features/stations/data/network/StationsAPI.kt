/*
 * Declares the Retrofit endpoints for fetching stations. Each is a suspend function, so it must be
 * called from a coroutine.
 */
package se.q8.mobileapp.features.stations.data.network

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StationsAPI {

    @GET("stations")
    suspend fun getStations(): GetStationsResponseEntity

    /**
     * The id fills the path segment, so id 42 requests stations/42 relative to the client's base
     * URL.
     */
    @GET("stations/{id}")
    suspend fun getStation(@Path("id") id: Long): StationEntity

    /**
     * Retrofit leaves out a null brand query parameter, so passing null sends only the
     * coordinates.
     */
    @GET("stations/closest")
    suspend fun getClosestStation(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("brand") brand: String?
    ): StationEntity
}
