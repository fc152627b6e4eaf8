/*
 * Fetches a rental by id for the customer role, then runs CachingStrategy.checkNetwork before
 * returning it.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.Role

internal suspend fun RentalRepository.getRentalCall(rentalId: Long): Rental {
    val rental = rentalApiService.getRental(rentalId, Role.CUSTOMER)
    CachingStrategy.checkNetwork()
    return rental
}
