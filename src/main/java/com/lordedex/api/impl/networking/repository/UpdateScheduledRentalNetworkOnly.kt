/*
 * Sends an update for one scheduled rental straight to the scheduled-rentals API and returns the
 * rental the service responds with.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.UpdateScheduledRentalRequest
import com.lordedex.api.impl.responses.ScheduledRental

suspend fun ScheduledRentalRepository.updateScheduledRentalNetworkOnly(scheduledRentalId: String, updateScheduledRentalRequest: UpdateScheduledRentalRequest): ScheduledRental {
    val result = scheduleRentalsApiService.updateScheduledRental(baseUrl = microServiceBaseUrl, scheduledRentalId = scheduledRentalId, updateScheduledRentalRequest = updateScheduledRentalRequest)
    // Runs after the response arrives; an exception from the update call propagates before this
    // line is reached.
    CachingStrategy.checkNetwork()
    return result
}
