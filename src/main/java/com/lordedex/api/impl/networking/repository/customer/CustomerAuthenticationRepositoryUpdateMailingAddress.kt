/*
 * Updates a customer's mailing address through the service and returns the customer it sends back,
 * calling CachingStrategy.checkNetwork in between.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.domain.userprofile.UpdateMailingAddressRequest
import com.lordedex.api.impl.responses.Customer

internal suspend fun CustomerAuthenticationRepository.updateMailingAddressNetworkAndUpdateCache(customerId: Long, updateMailingAddressRequest: UpdateMailingAddressRequest): Customer {

    val customer = customerAuthenticationService.updateMailingAddressV3(customerId = customerId, updateMailingAddressRequest = updateMailingAddressRequest)
    // Called only after the update call returns normally.
    CachingStrategy.checkNetwork()
    return customer
}
