/*
 * Fetches the referrals configuration straight from the authentication service; it takes no
 * parameters.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.ReferralsConfiguration

/**
 * NetworkOnly call to the customer authentication service
 */

suspend fun CustomerAuthenticationRepository.getReferralsConfigurationNetworkOnly(): ReferralsConfiguration {
    // apply passes the ReferralsConfiguration through untouched, and checkNetwork runs only after
    // the suspended call completes without throwing.
    return  customerAuthenticationService.getReferralsConfiguration().apply { CachingStrategy.checkNetwork() }
}
