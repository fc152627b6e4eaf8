/*
 * Requests a vehicle type's time line for one station and date range from the scheduled-rentals
 * API, using the repository's service and base URL, with no cache lookup.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.convertToDateTimeString
import com.lordedex.api.impl.responses.VehicleTypeTimeLine
import java.util.Date

suspend fun ScheduledRentalRepository.getVehicleTypeTimeLineNetworkOnly(stationId: String, startDateTime: Date, endDateTime: Date, vehicleTypeId: String, serviceId: String, optimized: Boolean): VehicleTypeTimeLine {
    val result = scheduleRentalsApiService.getVehicleTypeTimeLine(baseUrl = microServiceBaseUrl, stationId = stationId, startDateTimeString = startDateTime.convertToDateTimeString(), endDateTimeString = endDateTime.convertToDateTimeString(), vehicleTypeId = vehicleTypeId, serviceId = serviceId, optimized = optimized)
    // Reached only if the request returned without throwing, so a failed call skips this check and
    // its exception reaches the caller.
    CachingStrategy.checkNetwork()
    return result
}
