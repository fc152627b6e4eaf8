/*
 * Passes the OAuth request straight to the customer authentication service and returns the
 * Authentication it sends back unchanged.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.OauthAuthenticationRequest
import com.lordedex.api.impl.responses.Authentication

internal suspend fun CustomerAuthenticationRepository.oauthLoginNetworkOnly(
    oauthAuthenticationRequest: OauthAuthenticationRequest
): Authentication {

    val result = customerAuthenticationService.oauthAuthenticate(oauthAuthenticationRequest)
    // This runs only after the service call returns; if that call throws, the check is skipped.
    CachingStrategy.checkNetwork()
    return result
}
