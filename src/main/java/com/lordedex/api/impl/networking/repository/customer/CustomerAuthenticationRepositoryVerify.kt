package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.VerifyPhoneNumberRequest
import com.lordedex.api.impl.responses.Role
import timber.log.Timber

internal suspend fun CustomerAuthenticationRepository.verifyNetworkOnly(customerId: String, accountVerificationCode: String) {

    try {
        customerAuthenticationService.verifyPhoneNumber(customerId = customerId, role = Role.CUSTOMER, verifyPhoneNumberRequest = VerifyPhoneNumberRequest(verificationCode = accountVerificationCode))
    } catch (exception: KotlinNullPointerException) {
        // Treated as a 204 response with an empty body
        Timber.d("204 with empty body")
    }
    // Reached on success and after a caught KotlinNullPointerException; any other exception from the request skips this
    // and propagates.
    CachingStrategy.checkNetwork()
}
