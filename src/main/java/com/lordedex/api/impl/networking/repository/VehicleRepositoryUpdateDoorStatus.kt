package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.services.VehicleApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.UpdateDoorStatusRequest
import com.lordedex.api.impl.responses.Role
import operations.DoorOperation

// Network-only request: sends the door operation, then runs the caching strategy's network check.
internal suspend fun VehicleRepository.updateDoorStatusNetworkOnly(
    vehicleId: String,
    operation: DoorOperation,
) {
    // The operation value is sent lowercased, always under the customer role.
    vehicleApiService.updateDoorStatus(microServiceBaseUrl, vehicleId, Role.CUSTOMER, UpdateDoorStatusRequest(operation.name.lowercase()))
    // Reached only when the update call returns normally; a thrown error skips this check.
    CachingStrategy.checkNetwork()
}
