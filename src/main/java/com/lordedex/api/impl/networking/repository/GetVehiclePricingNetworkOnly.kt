/*
 * Fetches pricing info for one vehicle from the rental service, keyed by vehicle id, service id,
 * customer id and profile mode, then calls CachingStrategy.checkNetwork before returning it.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.PricingInfo
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Vehicle

suspend fun VehicleRepository.getVehiclePricingNetworkOnly(
    vehicle: Vehicle,
    highestRankingService: Service?,
    customerId: Long?,
    profileMode: Customer.ProfileMode
): PricingInfo {
    val pricingInfo = rentalApiService.getPricingInfo(
        microServiceBaseUrl,
        vehicle.id,
        highestRankingService?.id ?: 0,
        customerId.toString(),
        profileMode.value
    )
    CachingStrategy.checkNetwork()
    return pricingInfo
}
