/*
 * Cancels one rental by id with a caller-supplied time string, then runs the shared network check.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Rental

/**
 * Cancels the given rental
 */
internal class CancelRentalNetworkCall(
    private val repository: RentalRepository,
    private val rental: Rental,
    private val cancelledOnString: String
) {

    /** Executes the cancelling of a rental */
    suspend operator fun invoke() {

        repository.rentalApiService.cancelRental(
            id = this.rental.id,
            cancelledAt = this.cancelledOnString
        )

        // Reached only if the cancel request returns without throwing.
        CachingStrategy.checkNetwork()
    }

}
