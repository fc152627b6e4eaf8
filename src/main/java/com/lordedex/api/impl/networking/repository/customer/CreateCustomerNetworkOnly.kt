/*
 * Creates a customer from a registration user-info step request by calling the authentication
 * service directly, returning the service's Customer.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.RegistrationUserInfoStepRequest
import com.lordedex.api.impl.responses.Customer

/**
 * NetworkOnly call to the customer authentication service
 */

suspend fun CustomerAuthenticationRepository.createCustomerNetworkOnly(registrationUserInfoStepRequest: RegistrationUserInfoStepRequest): Customer {
    // The apply block runs checkNetwork only after the call returns and hands back the Customer
    // unchanged; if the call throws, checkNetwork is skipped.
    return  customerAuthenticationService.createCustomer(body= registrationUserInfoStepRequest).apply { CachingStrategy.checkNetwork() }
}
