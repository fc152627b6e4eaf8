/*
 * Posts a damage report request as the customer role and returns the resulting reports.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.DamageModelRequest
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.Role

internal suspend fun VehicleRepository.sendDamageReport(
    damageModelRequest: DamageModelRequest
): List<DamageInfo.Report> {
    val reports = vehicleApiService.createVehicleDamageReport(
        microServiceBaseUrl,
        Role.CUSTOMER,
        damageModelRequest
    )
    // Reached only when the request did not throw, so a failed call skips this check.
    CachingStrategy.checkNetwork()
    return reports
}
