/*
 * Orders an RFID card for a customer by sending the customer id and mailing address request to the
 * service, then returns the Customer it sends back.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.domain.userprofile.UpdateMailingAddressRequest
import com.lordedex.api.impl.responses.Customer

internal suspend fun CustomerAuthenticationRepository.orderRfIdCardNetworkAndUpdateCache(
    customerId: Long,
    updateMailingAddressRequest: UpdateMailingAddressRequest
): Customer {

    // The service's first parameter is left at its default value
    val result = customerAuthenticationService.orderRfidCard(
        customerId = customerId,
        updateMailingAddressRequest = updateMailingAddressRequest
    )
    // This runs only when the order call completes without throwing, and the Customer is returned
    // as received.
    CachingStrategy.checkNetwork()
    return result
}
