/*
 * Sends a profile update for one customer and returns the customer object the service responds
 * with, calling CachingStrategy.checkNetwork in between.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.domain.userprofile.UpdateUserProfileRequest
import com.lordedex.api.impl.responses.Customer

internal suspend fun CustomerAuthenticationRepository.updateCustomerNetworkAndUpdateCache(customerId: Long, customerProfileRequest: UpdateUserProfileRequest): Customer {

    val customer = customerAuthenticationService.updateCustomerV3(customerId = customerId, customerProfileRequest = customerProfileRequest)
    // Runs only after the update completes, so any failure propagates before it.
    CachingStrategy.checkNetwork()
    return customer
}
