/*
 * Fetches the multi-day pricing packages for a vehicle's type from the rental service at the
 * microservice base URL, then calls CachingStrategy.checkNetwork before returning the list.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.multiday.MultiDayPricingPackage

suspend fun VehicleRepository.getMultiDayPricingPackagesNetworkOnly(
    highestRankingService: Service?,
    vehicle: Vehicle
): List<MultiDayPricingPackage> {
    val packages = rentalApiService
        .getMultiDayPricingPackages(
            microServiceBaseUrl,
            highestRankingService?.id ?: 0,
            vehicle.vehicleTypeId
        )
    CachingStrategy.checkNetwork()
    return packages
}
