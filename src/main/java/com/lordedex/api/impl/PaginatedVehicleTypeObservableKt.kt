/*
 * Fetches one page of vehicle types, always asking the repository for PAGE_SIZE (100) items,
 * optionally filtered by market id and vehicle category.
 */
package com.lordedex.api.impl

import com.lordedex.api.impl.networking.repository.VehicleRepository
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleType

internal suspend fun callNetwork(
    vehicleRepository: VehicleRepository,
    page: Long,
    marketId: Long?,
    vehicleCategory: Vehicle.VehicleCategory?,
): Paginated<VehicleType> {
    return vehicleRepository.getVehicleTypes(
        page,
        PaginatedVehicleTypeObservable.PAGE_SIZE,
        marketId,
        vehicleCategory
    )
}
