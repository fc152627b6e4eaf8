/*
 * Fetches the cancellation fees for a scheduled rental and returns the service's object as is.
 * Unlike the other calls here, this one passes no base URL.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.CancellationFees

internal suspend fun ScheduledRentalRepository.fetchCancellationFees(rentalId: Long): CancellationFees {
    val cancellationFee =
        scheduleRentalsApiService.getScheduledRentalCancellationFees(rentalId)

    CachingStrategy.checkNetwork()
    return cancellationFee
}
