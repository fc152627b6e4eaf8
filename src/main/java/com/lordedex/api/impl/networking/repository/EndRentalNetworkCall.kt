package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.EndRentalRequest
import com.lordedex.api.impl.responses.Rental

/**
 * Ends the given rental for
 * the customer
 *
 * @param request the end rental request
 *
 * @see EndRentalRequest
 */
internal class EndRentalNetworkCall(
    private val repository: RentalRepository,
    private val rental: Rental,
    private val request: EndRentalRequest,
) {

    /** Executes the ending of a rental */
    suspend operator fun invoke() {

        // Sends the rental id and the request as they were passed in. Nothing is validated here.
        repository.rentalApiService.endRental(
            id = this.rental.id,
            endRentalRequest = this.request
        )

        // Reached only when endRental returns normally, so a failed end request never triggers
        // this check.
        CachingStrategy.checkNetwork()
    }

}
