/*
 * Sends a customer-role cancel request for the rental's id on the IO dispatcher, then runs the
 * network check.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.ScheduledRental
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ScheduledRentalRepository.cancelScheduledRentalNetworkOnly(scheduledRental: ScheduledRental) = withContext(Dispatchers.IO)
{
    scheduleRentalsApiService.cancelScheduledRental(microServiceBaseUrl, scheduledRental.id, Role.CUSTOMER)
    // This line is reached only if the cancel call returns without throwing, and its value becomes
    // the function's result.
    CachingStrategy.checkNetwork()
}
