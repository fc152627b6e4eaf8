/*
 * Loads one scheduled rental by its numeric id from the rental service, runs the network check,
 * then returns the response.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.ScheduledRental

suspend fun ScheduledRentalRepository.getScheduledRentalByRequestIdNetworkOnly(id: Long): ScheduledRental {
    val cachingResult = scheduleRentalsApiService.getScheduledRental(microServiceBaseUrl, id)
    // Called after the awaited request, so a failing request skips it.
    CachingStrategy.checkNetwork()

    return cachingResult
}
