/*
 * Fetches a vehicle's condition details for a locale from the microservice and converts them with
 * getVehicleConditionDetails.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.cache.condition.VehicleConditionDetailsInternal

internal suspend fun VehicleRepository.fetchVehicleConditions(
    vehicleId: Long,
    locale: String
): VehicleConditionDetailsInternal {
    val vehicleConditionDetails = vehicleApiService.getVehicleConditions(microServiceBaseUrl, vehicleId, locale)
        .getVehicleConditionDetails()
    // Runs only after the request succeeded; a thrown error skips it.
    CachingStrategy.checkNetwork()
    return vehicleConditionDetails
}
