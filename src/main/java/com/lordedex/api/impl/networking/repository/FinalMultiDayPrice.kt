/*
 * Asks the scheduled-rentals service for the final multi-day price of a vehicle's type over a
 * number of rental hours, and returns the first result or null.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.AvailableVehicleTypeDetail
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Vehicle

internal suspend fun VehicleRepository.finalMultiDayPrice(
    highestRankingService: Service?,
    rentalHours: Double,
    vehicle: Vehicle
): AvailableVehicleTypeDetail? {
    // When highestRankingService is null, the safe call yields null, and toString turns it into
    // the text "null". firstOrNull returns null when the results list is empty.
    val result = scheduleRentalsApiService.getFinalMultiDayPrice(
        baseUrl = microServiceBaseUrl,
        role = Role.CUSTOMER,
        serviceId = highestRankingService?.id.toString(),
        rentalHours = rentalHours,
        vehicleTypeId = vehicle.vehicleTypeId
    ).results.firstOrNull()
    CachingStrategy.checkNetwork()
    return result
}
