/*
 * Fetches the first page of add-ons available for a vehicle type, service, station and time
 * window, as the customer role, on the IO dispatcher. Both dates are sent as date-time strings,
 * and later pages come from the paginated next URL instead.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.convertToDateTimeString
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.addon.AddOn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

internal suspend fun ScheduledRentalRepository.getAvailableAddonsFirstPage(
    vehicleTypeId: String,
    serviceId: String,
    startTime: Date,
    endTime: Date,
    stationId: String
): Paginated<AddOn> = withContext(Dispatchers.IO)
{
    // The arguments are passed by position, so their order must match the service method's
    // parameters, with the station id last.
    val result = scheduleRentalsApiService.getAvailableAddOns(
        microServiceBaseUrl,
        vehicleTypeId,
        serviceId,
        startTime.convertToDateTimeString(),
        endTime.convertToDateTimeString(),
        Role.CUSTOMER,
        stationId
    )
    CachingStrategy.checkNetwork()
    return@withContext result
}
