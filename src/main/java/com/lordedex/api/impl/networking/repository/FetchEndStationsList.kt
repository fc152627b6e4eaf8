/*
 * Fetches the stations where a rental from a given start station may end. Every filter is
 * forwarded as a string in the order the service method takes them.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Station

internal suspend fun ScheduledRentalRepository.fetchEndStationsList(
    startStationId: String,
    rentalMode: String,
    startDate: String,
    endDate: String,
    serviceId: String,
    vehicleTypeId: String
): List<Station> {
    val stations =
        scheduleRentalsApiService.getEndStationsList(
            microServiceBaseUrl,
            startStationId,
            rentalMode,
            startDate,
            endDate,
            serviceId,
            vehicleTypeId
        )

    // The list is returned only after this call completes.
    CachingStrategy.checkNetwork()

    return stations
}
