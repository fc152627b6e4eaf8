/*
 * Deletes the mailing address of the given customer through the authentication service.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy

import retrofit2.Response

/**
 * NetworkOnly call to the customer authentication service
 */

suspend fun CustomerAuthenticationRepository.deleteMailingAddressNetworkOnly(customerId: Long): Response<Unit> {
    // The Retrofit Response is returned as is, so the caller must check its status; checkNetwork
    // runs only once a response arrives.
    return  customerAuthenticationService.deleteMailingAddress(customerId= customerId).apply { CachingStrategy.checkNetwork() }
}
