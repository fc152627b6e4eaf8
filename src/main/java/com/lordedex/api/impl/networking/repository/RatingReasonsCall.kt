/*
 * Fetches the customer-role rating reasons from the microservice, runs
 * CachingStrategy.checkNetwork, then returns the list, which may be null.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.RatingReason
import com.lordedex.api.impl.responses.Role

internal suspend fun RentalRepository.getRatingReasonsCall(): List<RatingReason>? {
    val result = rentalApiService.getRatingReason(microServiceBaseUrl, Role.CUSTOMER)
    CachingStrategy.checkNetwork()
    return result
}
