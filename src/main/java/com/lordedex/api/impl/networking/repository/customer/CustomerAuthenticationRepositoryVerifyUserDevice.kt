/*
 * Submits a multi-factor device verification request and returns the resulting authentication,
 * calling CachingStrategy.checkNetwork once the call succeeds.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.MFADeviceVerifyRequest
import com.lordedex.api.impl.responses.Authentication

internal suspend fun CustomerAuthenticationRepository.verifyUserDeviceNetworkOnly(deviceVerifyRequest: MFADeviceVerifyRequest): Authentication {

    val authentication = customerAuthenticationService.verifyUserDevice(deviceVerifyRequest = deviceVerifyRequest)
    // An exception from the verification call propagates without this check running.
    CachingStrategy.checkNetwork()
    return authentication
}
