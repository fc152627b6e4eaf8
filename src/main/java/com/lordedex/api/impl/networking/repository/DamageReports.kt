/*
 * Fetches the damage reports for one vehicle in the customer role, then calls
 * CachingStrategy.checkNetwork before returning the list.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.Role

internal suspend fun VehicleRepository.damageReports(vehicleId: Long): List<DamageInfo.Report> {
    // The numeric vehicle id is sent as its decimal string, for example 42 becomes "42".
    val result = vehicleApiService.getDamageReports(
        baseUrl = microServiceBaseUrl,
        id = vehicleId.toString(),
        role = Role.CUSTOMER
    )
    CachingStrategy.checkNetwork()
    return result
}
