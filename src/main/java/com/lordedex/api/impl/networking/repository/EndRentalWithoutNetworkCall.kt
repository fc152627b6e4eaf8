/*
 * Posts endRentalRequest for endRentalWithoutNetworkData.rentalId to the microservice base URL,
 * then runs CachingStrategy.checkNetwork.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.EndRentalRequest
import com.lordedex.api.impl.responses.EndRentalWithoutNetworkData

internal suspend fun RentalRepository.endRentalWithoutNetworkCall(
    endRentalWithoutNetworkData: EndRentalWithoutNetworkData,
    endRentalRequest: EndRentalRequest
) {
    rentalApiService.endRentalWithoutNetwork(
        microServiceBaseUrl,
        endRentalWithoutNetworkData.rentalId,
        endRentalRequest
    )
    // Reached only when the request returns; an exception from it skips this check.
    CachingStrategy.checkNetwork()
}
