package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.VerificationCodeRequest

internal suspend fun CustomerAuthenticationRepository.requestVerificationCodeNetworkOnly(
    customerId: String,
    verificationCodeRequest: VerificationCodeRequest
) {

    // The service's first and third parameters are left at their default values
    customerAuthenticationService.requestVerificationCode(
        customerId = customerId,
        verificationCodeRequest = verificationCodeRequest
    )
    // Skipped when the request throws; callers learn of success only by this function returning
    // normally.
    CachingStrategy.checkNetwork()
}
