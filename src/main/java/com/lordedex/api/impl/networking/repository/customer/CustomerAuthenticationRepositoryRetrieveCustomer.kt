/*
 * Fetches the current customer from the service, logging first, and returns the response
 * unchanged.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Customer
import timber.log.Timber

internal suspend fun CustomerAuthenticationRepository.retrieveCustomerNetworkFirst(): Customer {

    Timber.d("Making network request for %s", "Customer")
    val customer = customerAuthenticationService.getCurrentCustomer()
    // Skipped when the request throws, since the exception propagates first.
    CachingStrategy.checkNetwork()
    return customer
}
