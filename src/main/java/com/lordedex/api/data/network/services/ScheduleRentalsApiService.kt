/*
 * Declares the Retrofit endpoints for scheduled car rentals: reading, updating, cancelling and
 * pricing a scheduled rental, and lookups of stations, start and end dates and times, vehicle
 * types, add-ons and timelines. Most methods put a gateway base string in front of their path
 * through the microserviceBaseUrl path parameter, which defaults to the value from the private
 * helper at the end of the file. A few paths start with a slash and go to the Retrofit base URL
 * instead. Every method is a suspend function, so it must be called from a coroutine, and it
 * yields a decoded body, or a Response for cancel.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.requests.UpdateScheduledRentalRequest
import com.lordedex.api.impl.responses.AvailableVehicleTypeDetail
import com.lordedex.api.impl.responses.CancellationFees
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Price
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.ScheduledRentalDateTimeDetails
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.VehicleTypeTimeLine
import com.lordedex.api.impl.responses.addon.AddOn
import com.lordedex.api.impl.responses.rentalextension.MaxRentalExtensionDetails
import com.lordedex.api.impl.responses.rentalextension.ScheduledRentalPricingDetails
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ScheduleRentalsApiService {
    /**
     * With encoded = true the base string is inserted as is, so its slashes and colon are not
     * percent-encoded. When that string is an absolute URL, Retrofit resolves the whole path to
     * that host instead of its own base URL. The same holds for every method below that takes
     * baseUrl.
     */
    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/{id}")
    suspend fun getScheduledRental(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("id") id: Long
    ): ScheduledRental

    /**
     * Returns Response<Unit> rather than a body, so a non-2xx status comes back to the caller for
     * inspection. The methods that return a decoded type throw an HttpException on such a status
     * instead.
     */
    @Headers("Content-Type: application/json")
    @POST("{microserviceBaseUrl}/api/v3/scheduled_rentals/{id}/actions/cancel_rental/")
    suspend fun cancelScheduledRental(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("id") id: String,
        @Query("role") role: Role
    ): Response<Unit>

    /**
     * Sends the request object as the PATCH body and returns the rental decoded from the reply.
     * The id here is a String, while getScheduledRental takes a Long.
     */
    @PATCH("{microserviceBaseUrl}/api/v3/scheduled_rentals/{id}")
    suspend fun updateScheduledRental(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("id") scheduledRentalId: String,
        @Body updateScheduledRentalRequest: UpdateScheduledRentalRequest
    ): ScheduledRental

    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/{id}/max_extension_time_details")
    suspend fun getMaxExtensionTimeDetails(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("id") scheduledRentalId: String
    ): MaxRentalExtensionDetails

    /**
     * The map is serialized by the configured converter as the POST body, so its keys become the
     * body's field names and the caller decides which keys are present.
     */
    @POST("{microserviceBaseUrl}/api/v3/scheduled_rentals/{id}/price_check")
    suspend fun getScheduledRentalExtensionPrice(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("id") scheduledRentalId: String,
        @Body endDateTimeString: java.util.HashMap<String, String>
    ): ScheduledRentalPricingDetails

    @GET
    suspend fun getStations(
        @Url url: String
    ): Paginated<Station>

    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/station_available_vehicle_types?exclude_tag=Lease,lease_old")
    suspend fun getStations(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("lat") lat: String?,
        @Query("lng") lng: String?,
        @Query("station_id") stationId: String?,
        @Query("start_date_time") startDateTimeString: String,
        @Query("end_date_time") endDateTimeString: String,
        @Query("role") role: Role,
        @Query("market_id") marketId: Long?,
        @Query("rental_mode") mode: String,
        @Query("include_empty_vehicle_type") includeEmptyVehicleType: Boolean
    ): Paginated<Station>

    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/available_end_stations")
    suspend fun getEndStationsList(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("station_id") stationId: String,
        @Query("rental_mode") rentalMode: String,
        @Query("start_date_time") startDate: String,
        @Query("end_date_time") endDate: String,
        @Query("service_id") serviceId: String,
        @Query("vehicle_type_id") vehicleTypeId: String
    ): List<Station>

    /**
     * All five selection values are non-null Strings, so each is always present in the
     * pricing_info query.
     */
    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/pricing_info")
    suspend fun getScheduledRentalEstimate(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("start_date_time") startDateTimeString: String,
        @Query("end_date_time") endDateTimeString: String,
        @Query("vehicle_type_id") vehicleTypeId: String,
        @Query("service_id") serviceId: String,
        @Query("station_id") stationId: String
    ): Price

    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/available_addons/")
    suspend fun getAvailableAddOns(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("vehicle_type_id") vehicleTypeId: String,
        @Query("service_id") serviceId: String,
        @Query("start_date_time") startDateTimeString: String,
        @Query("end_date_time") endDateTimeString: String,
        @Query("role") role: Role,
        @Query("station_id") stationId: String
    ): Paginated<AddOn>

    @GET
    suspend fun getAvailableAddOns(
        @Url url: String
    ): Paginated<AddOn>

    /**
     * This path begins with a slash and has no base string, so it resolves against the root of the
     * Retrofit base URL and replaces any path that base URL has. createScheduledRental works the
     * same way.
     */
    @GET("/api/v3/scheduled_rental_requests/{id}/cancellation_fees")
    suspend fun getScheduledRentalCancellationFees(
        @Path("id") id: Long
    ): CancellationFees

    @POST("/api/v3/scheduled_rental_requests/")
    suspend fun createScheduledRental(
        @Body scheduledRentalRequest: ScheduledRentalRequest
    ): ScheduledRental

    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/available_start_dates/")
    suspend fun getAvailableStartDateStrings(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("service_id") carsharingServiceId: String,
        @Query("role") role: Role
    ): List<String>

    /**
     * The parameter named carsharingServiceId is sent as station_id here, and likewise in the
     * other station_ variants below.
     */
    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/station_available_start_dates/")
    suspend fun getAvailableStartDateStringsForStation(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("station_id") carsharingServiceId: String,
        @Query("role") role: Role,
        @Query("rental_mode") mode: String
    ): List<String>

    /**
     * Takes one date string and asks for the start times on it. The service variants send
     * service_id, where the station variants send station_id plus rental_mode.
     */
    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/available_start_times/")
    suspend fun getAvailableStartDateTimeStrings(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("service_id") carsharingServiceId: String,
        @Query("role") role: Role,
        @Query("date") startDateString: String
    ): List<String>

    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/station_available_start_times/")
    suspend fun getAvailableStartDateTimeStringsForStation(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("station_id") carsharingServiceId: String,
        @Query("role") role: Role,
        @Query("date") startDateString: String,
        @Query("rental_mode") mode: String
    ): List<String>


    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/available_end_dates/")
    suspend fun getAvailableEndDateStrings(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("service_id") carsharingServiceId: String,
        @Query("role") role: Role,
        @Query("start_date_time") startDateTimeString: String
    ): List<String>

    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/station_available_end_dates/")
    suspend fun getAvailableEndDateStringsForStation(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("station_id") carsharingServiceId: String,
        @Query("role") role: Role,
        @Query("start_date_time") startDateTimeString: String,
        @Query("rental_mode") mode: String
    ): List<String>


    /**
     * Unlike the start-time calls, the end lookups also send the chosen start_date_time, and date
     * carries the end date string.
     */
    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/available_end_times/")
    suspend fun getAvailableEndDateTimeStrings(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("service_id") carsharingServiceId: String,
        @Query("role") role: Role,
        @Query("start_date_time") startDateTimeString: String,
        @Query("date") endDateString: String
    ): List<String>

    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/station_available_end_times/")
    suspend fun getAvailableEndDateTimeStringsForStation(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("station_id") carsharingServiceId: String,
        @Query("role") role: Role,
        @Query("start_date_time") startDateTimeString: String,
        @Query("date") endDateString: String,
        @Query("rental_mode") mode: String
    ): List<String>

    /**
     * baseUrl has no default here, so callers must pass it. page and page_size select one page of
     * the Paginated result, and station_id and vehicle_type_id are dropped from the query when
     * null.
     */
    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/available_vehicle_types/")
    suspend fun getAvailableVehicleTypes(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long,
        @Query("role") role: Role,
        @Query("start_date_time") startDateTimeString: String,
        @Query("end_date_time") endDateTimeString: String,
        @Query("station_id") stationId: String?,
        @Query("vehicle_type_id") vehicleTypeId: String?,
        @Query("rental_mode") mode: String
    ): Paginated<AvailableVehicleTypeDetail>

    /**
     * Calls the same available_vehicle_types endpoint as getAvailableVehicleTypes, but with
     * service_id and rental_hours in place of paging and dates. rental_hours is a Double, so a
     * value such as 36.5 is sent as written, and baseUrl again has no default.
     */
    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/available_vehicle_types/")
    suspend fun getFinalMultiDayPrice(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Query("role") role: Role,
        @Query("service_id") serviceId: String,
        @Query("rental_hours") rentalHours: Double,
        @Query("vehicle_type_id") vehicleTypeId: String?
    ): Paginated<AvailableVehicleTypeDetail>

    /**
     * Lives under the services path rather than scheduled_rentals, with the station id in the
     * path. optimized is sent as true or false.
     */
    @GET("{microserviceBaseUrl}/api/v3/services/stations/{station_id}/vehicle_type_timeline")
    suspend fun getVehicleTypeTimeLine(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("station_id") stationId: String,
        @Query("start_date_time") startDateTimeString: String,
        @Query("end_date_time") endDateTimeString: String,
        @Query("vehicle_type_id") vehicleTypeId: String,
        @Query("service_id") serviceId: String,
        @Query("optimized") optimized: Boolean
    ): VehicleTypeTimeLine

    /**
     * Returns the time block details for one station. market_id is omitted when null, while
     * preferred_timezone and station_id are always sent.
     */
    @GET("{microserviceBaseUrl}/api/v3/scheduled_rentals/time_blocks")
    suspend fun getScheduledRentalDateTimeDetails(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("preferred_timezone") preferredTimezone: String,
        @Query("market_id") marketId: Long?,
        @Query("station_id") stationId: String,
        @Query("rental_mode") mode: String
    ): ScheduledRentalDateTimeDetails

}

/**
 * Kotlin evaluates a default argument on each call that omits it, so every such request reads the
 * provider's current value rather than one fixed when the service was built.
 */
private fun microserviceBaseUrl() = ApiGatewayUrlProvider.instance.provideUrl()
