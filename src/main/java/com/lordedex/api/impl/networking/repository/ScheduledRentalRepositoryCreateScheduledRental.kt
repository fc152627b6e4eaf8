/*
 * Creates a scheduled rental from the request on the IO dispatcher and returns the service's
 * response once the network check has run.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.responses.ScheduledRental
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ScheduledRentalRepository.createScheduledRentalNetworkOnly(scheduledRentalRequest: ScheduledRentalRequest): ScheduledRental =
    withContext(Dispatchers.IO)
    {
        // The response is held in a local so the network check can run before it is returned.
        val result = scheduleRentalsApiService.createScheduledRental(scheduledRentalRequest)
        CachingStrategy.checkNetwork()
        return@withContext result
    }
