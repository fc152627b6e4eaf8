/*
 * Hands one rental to the shared Firebase rental observable's update handling each time it is
 * invoked.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.events.firebase.rental.RentalFirebaseObservable
import com.lordedex.api.impl.responses.Rental

internal class ProcessRentalUpdate(
    private val rental: Rental
) {

    suspend operator fun invoke() {
        RentalFirebaseObservable.processUpdate(this.rental)
    }
}
