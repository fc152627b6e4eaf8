/*
 * Requests one page of vehicle markers, passing page number, size and resolution through
 * unchanged, then calls CachingStrategy.checkNetwork only after the request has returned.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.VehicleMarkerUrl

suspend fun VehicleRepository.getVehicleMarkersNetworkOnly(
    pageNumber: Long,
    pageSize: Long,
    resolution: String?
): Paginated<VehicleMarkerUrl> {
    val markers = vehicleApiService
        .getVehicleMarkers(pageNumber, pageSize, resolution)
    CachingStrategy.checkNetwork()
    return markers
}
