/*
 * Asks the service to send a password reset link for the given request and returns its
 * ResetPasswordResponse unchanged.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.ResetPasswordRequest
import com.lordedex.api.impl.responses.ResetPasswordResponse

internal suspend fun CustomerAuthenticationRepository.resetPasswordNetworkOnly(
    resetPasswordRequest: ResetPasswordRequest
): ResetPasswordResponse {

    // The service's first parameter is left at its default value
    val result = customerAuthenticationService.sendPasswordResetLink(resetPasswordRequest = resetPasswordRequest)
    // This is reached only when the service call completes; an exception from that call skips the
    // check and goes to the caller.
    CachingStrategy.checkNetwork()
    return result
}
