/*
 * Fetches one page of vehicle types from the vehicle service, filtered by the role from
 * lordedexImpl, an optional market id and an optional category sent as its lowercased name, then
 * calls CachingStrategy.checkNetwork.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleType

suspend fun VehicleRepository.getVehicleTypesNetworkOnly(
    page: Long,
    pageSize: Long,
    marketId: Long?,
    vehicleCategory: Vehicle.VehicleCategory?
): Paginated<VehicleType> {
      val vehicleTypes = vehicleApiService
          .getVehicleTypes(microServiceBaseUrl, page, pageSize, lordedexImpl.getRole(), marketId, vehicleCategory?.name?.lowercase())
      CachingStrategy.checkNetwork()
      return vehicleTypes
}
