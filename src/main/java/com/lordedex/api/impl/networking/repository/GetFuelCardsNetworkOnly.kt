/*
 * Fetches the vehicle with the given id from the vehicle service, then calls
 * CachingStrategy.checkNetwork before returning it unchanged.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Vehicle

suspend fun VehicleRepository.getFuelCardsNetworkOnly(vehicleId: Long): Vehicle {
      val vehicle = vehicleApiService
          .getVehicle(vehicleId)
      CachingStrategy.checkNetwork()
      return vehicle
  }
