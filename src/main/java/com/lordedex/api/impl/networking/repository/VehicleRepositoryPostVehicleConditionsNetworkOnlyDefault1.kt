/*
 * Posts a vehicle condition report directly to the service at microServiceBaseUrl, without reading
 * or writing any cache. It returns the service response once CachingStrategy.checkNetwork has run.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.VehicleConditionReportInternal
import com.lordedex.api.impl.responses.VehicleConditionReportResponse

internal suspend fun VehicleRepository.`postVehicleConditionsNetworkOnly`(
    vehicleConditionReport: VehicleConditionReportInternal
): VehicleConditionReportResponse {
    val response = vehicleApiService.sendVehicleIncidents(microServiceBaseUrl, vehicleConditionReport)
    CachingStrategy.checkNetwork()
    return response
}
