/*
 * Loads the reservation steps available to one customer id from the authentication service.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.reservationcriteria.AvailableReservationSteps

/**
 * NetworkOnly call to the customer authentication service
 */

suspend fun CustomerAuthenticationRepository.getReservationStepsNetworkOnly(customerId: Long): AvailableReservationSteps {
    // The AvailableReservationSteps result is returned unchanged by apply, and checkNetwork is
    // reached only if the suspended call does not throw.
    return  customerAuthenticationService.getReservationSteps(customerId= customerId).apply { CachingStrategy.checkNetwork() }
}
