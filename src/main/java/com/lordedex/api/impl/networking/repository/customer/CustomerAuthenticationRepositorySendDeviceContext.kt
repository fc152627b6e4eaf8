/*
 * Sends the device context to the service with nothing returned, then calls
 * CachingStrategy.checkNetwork.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.analytics.impl.responses.AnalyticsDeviceContext
import com.lordedex.api.data.network.strategies.CachingStrategy

internal suspend fun CustomerAuthenticationRepository.sendDeviceContextNetworkOnly(deviceContext: AnalyticsDeviceContext) {

    customerAuthenticationService.sendDeviceContext(deviceContext = deviceContext)
    // Not reached if sending throws.
    CachingStrategy.checkNetwork()
}
