/*
 * Fetches the paginated list of damage types in the customer role, then calls
 * CachingStrategy.checkNetwork before returning the result.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Role

internal suspend fun VehicleRepository.damageTypes(): Paginated<DamageInfo.Type> {
    val result = vehicleApiService.getDamageTypes(
        baseUrl = microServiceBaseUrl,
        role = Role.CUSTOMER
    )
    CachingStrategy.checkNetwork()
    return result
}
