/*
 * Loads the registration steps for one customer id from the authentication service.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.RegistrationStepsResponse

/**
 * NetworkOnly call to the customer authentication service
 */

suspend fun CustomerAuthenticationRepository.getRegistrationStepsNetworkOnly(customerId: Long): RegistrationStepsResponse {
    // The service method here is the singular getRegistrationStep, but it returns the whole
    // RegistrationStepsResponse; checkNetwork runs only after it succeeds.
    return  customerAuthenticationService.getRegistrationStep(customerId= customerId).apply { CachingStrategy.checkNetwork() }
}
