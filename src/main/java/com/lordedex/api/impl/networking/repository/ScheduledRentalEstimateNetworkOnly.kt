/*
 * Asks the rental service for a price estimate built from a scheduled rental request, then runs
 * the network check before returning the price.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.responses.Price

suspend fun ScheduledRentalRepository.getScheduledRentalEstimateNetworkOnly(
    scheduledRentalRequest: ScheduledRentalRequest
): Price {
    // Only five fields of the request are sent, as separate arguments in this order: start, end,
    // vehicle type id, service id and station id; any other fields of the request play no part in
    // the estimate.
    val cachingResult =
        scheduleRentalsApiService
            .getScheduledRentalEstimate(
                microServiceBaseUrl,
                scheduledRentalRequest.startDateTime,
                scheduledRentalRequest.endDateTime,
                scheduledRentalRequest.vehicleTypeId,
                scheduledRentalRequest.serviceId,
                scheduledRentalRequest.stationId
            )

    // Skipped whenever the estimate request throws.
    CachingStrategy.checkNetwork()

    return cachingResult
}
