/*
 * Requests the date and time details for scheduled rentals at a station, using the caller's
 * preferred timezone, optional market and profile mode, then runs the network check.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.ScheduledRentalDateTimeDetails

suspend fun ScheduledRentalRepository.getScheduledRentalDateTimeDetailsNetworkOnly(
    preferredTimezone: String,
    marketId: Long?,
    stationId: String,
    mode: Customer.ProfileMode
): ScheduledRentalDateTimeDetails {
    // The mode travels as its value field, and marketId may be null and is passed through as
    // given.
    val cachingResult =
        scheduleRentalsApiService.getScheduledRentalDateTimeDetails(
            microServiceBaseUrl,
            preferredTimezone,
            marketId,
            stationId,
            mode.value
        )
    // Reached only if the request above succeeded.
    CachingStrategy.checkNetwork()

    return cachingResult
}
