/*
 * Asks the authentication service for the registration-allowed message that applies at a given
 * latitude and longitude.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.RegistrationAllowedMessage

/**
 * NetworkOnly call to the customer authentication service
 */

suspend fun CustomerAuthenticationRepository.getRegistrationAllowedMessageNetworkOnly(latitude: Double,longitude: Double): RegistrationAllowedMessage {
    // The coordinates are passed on by name without any range check; checkNetwork runs only after
    // a successful reply, and the message is returned unchanged.
    return  customerAuthenticationService.getRegistrationAllowedMessage(latitude = latitude,longitude = longitude).apply { CachingStrategy.checkNetwork() }
}
