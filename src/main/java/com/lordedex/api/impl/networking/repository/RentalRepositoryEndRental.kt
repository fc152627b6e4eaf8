/*
 * Ends one rental by sending its id and the given end request, then runs the shared network check.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.EndRentalRequest
import com.lordedex.api.impl.responses.Rental

internal class RentalRepositoryEndRental(
    private val repository: RentalRepository,
    private val rental: Rental,
    private val request: EndRentalRequest
) {

    suspend operator fun invoke() {

        repository.rentalApiService.endRental(
            id = this.rental.id,
            endRentalRequest = this.request
        )

        // Skipped if the end request throws, since it follows that call.
        CachingStrategy.checkNetwork()
    }

}
