/*
 * Logs in with an email, password and device id, returning the service's Authentication result.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Authentication

/**
 * NetworkOnly call to the customer authentication service
 */

suspend fun CustomerAuthenticationRepository.loginNetworkOnly(userEmail: String,password: String,deviceId: String): Authentication {
    // Unlike the other calls, the arguments are passed by position, so their order must match that
    // of the authenticate parameters.
    return customerAuthenticationService.authenticate(userEmail, password, deviceId).apply { CachingStrategy.checkNetwork() }
}
