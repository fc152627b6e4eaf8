/*
 * Submits a customer rating: the score, the comment and the chosen reason ids as strings go to the
 * microservice, then CachingStrategy.checkNetwork runs.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.RatingReason
import com.lordedex.api.impl.responses.RatingSubmissionRequest
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.Role

internal suspend fun RentalRepository.rateRentalCall(
    rental: Rental,
    score: Int,
    comment: String,
    ratingReasons: List<RatingReason?>?
) {
    rentalApiService.rateRental(
        microServiceBaseUrl,
        rental.id.toString(),
        Role.CUSTOMER,
        RatingSubmissionRequest(score, comment, ratingReasons!!.map { it!!.id.toString() }.toMutableList())
    )
    CachingStrategy.checkNetwork()
}
