/*
 * Fetches the maximum extension time details for one scheduled rental straight from the rental
 * service, then runs the network check and returns the response unchanged.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.rentalextension.MaxRentalExtensionDetails

suspend fun ScheduledRentalRepository.getMaxRentalExtensionDetailsNetworkOnly(
    scheduledRentalId: String
): MaxRentalExtensionDetails {
    val cachingResult =
        scheduleRentalsApiService.getMaxExtensionTimeDetails(
            microServiceBaseUrl,
            scheduledRentalId
        )
    // Runs only after the request has returned; if the request throws, this check is never
    // reached.
    CachingStrategy.checkNetwork()

    return cachingResult
}
