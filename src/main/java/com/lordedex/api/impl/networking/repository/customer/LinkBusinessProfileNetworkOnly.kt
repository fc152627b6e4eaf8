package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.LinkBusinessProfileRequest

/**
 * NetworkOnly call to the customer authentication service; the response is discarded
 */

suspend fun CustomerAuthenticationRepository.linkBusinessProfileNetworkOnly(customerId: Long,activationCode: String) {
    // The activation code is wrapped in a request body. apply runs checkNetwork() for its side
    // effect only; its result is dropped, so this returns Unit.
    customerAuthenticationService.linkBusinessProfile(customerId= customerId,body= LinkBusinessProfileRequest(activationCode= activationCode)).apply { CachingStrategy.checkNetwork() }
}
