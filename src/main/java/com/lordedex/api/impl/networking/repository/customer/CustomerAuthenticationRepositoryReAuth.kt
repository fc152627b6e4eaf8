package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Authentication

internal suspend fun CustomerAuthenticationRepository.reAuthNetworkFirstWithFallback(
    authenticationToken: String
): Authentication {

    // The service's first parameter is left at its default value
    val result = customerAuthenticationService.refreshToken(authenticationToken = authenticationToken)
    // Checked only after the refresh call returns; if that call throws, this line is skipped.
    CachingStrategy.checkNetwork()
    return result
}
