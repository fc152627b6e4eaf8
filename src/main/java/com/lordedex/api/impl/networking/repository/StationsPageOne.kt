/*
 * Fetches the first page of stations for a time window, filtered by optional location, station and
 * market, then runs the network check and returns a page that is never null.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.convertToDateTimeString
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.Station
import java.util.Date

suspend fun ScheduledRentalRepository.getStationsPageOne(
    lat: String?,
    lng: String?,
    stationId: String?,
    startTime: Date,
    endTime: Date,
    marketId: Long?,
    mode: Customer.ProfileMode,
    includeEmptyVehicleType: Boolean
): Paginated<Station> {
    // Both dates are formatted with convertToDateTimeString, the role is always Role.CUSTOMER, and
    // the nullable lat, lng, stationId and marketId are passed through unchanged; later pages come
    // from getStationsNextPage.
    val cachingResult =
        scheduleRentalsApiService.getStations(
            microServiceBaseUrl,
            lat,
            lng,
            stationId,
            startTime.convertToDateTimeString(),
            endTime.convertToDateTimeString(),
            Role.CUSTOMER,
            marketId,
            mode.value,
            includeEmptyVehicleType
        )

    // Reached only after the first page has loaded.
    CachingStrategy.checkNetwork()

    return cachingResult
}
