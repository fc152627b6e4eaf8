package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy

import java.util.HashMap

internal suspend fun CustomerAuthenticationRepository.resendMfaCodeNetworkOnly(
    nonce: HashMap<String, String>
) {

    // The service's first parameter is left at its default value
    customerAuthenticationService.resendMfaCode(nonce = nonce)
    // The nonce map is passed on unchanged here; this runs only afterwards.
    CachingStrategy.checkNetwork()
}
