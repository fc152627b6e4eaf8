package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.FcmTokenRequest

internal suspend fun CustomerAuthenticationRepository.registerFcmTokenForCustomerNetworkOnly(fcmTokenRequest: FcmTokenRequest) {

    // The service's first parameter is left at its default value
    customerAuthenticationService.registerFcmTokenForCustomer(fcmTokenRequest = fcmTokenRequest)
    // Runs after registration returns; nothing is returned, so success shows only as not throwing.
    CachingStrategy.checkNetwork()
}
