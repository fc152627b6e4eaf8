package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy

internal suspend fun CustomerAuthenticationRepository.resendPinNetworkOnly(
    customerId: String
) {

    // The service's first parameter is left at its default value
    customerAuthenticationService.resendPin(customerId = customerId)
    // Reached only if resending the PIN returns without throwing.
    CachingStrategy.checkNetwork()
}
