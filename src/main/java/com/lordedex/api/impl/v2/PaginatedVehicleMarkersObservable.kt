/*
 * Pages vehicle marker URLs for one resolution, giving the paging base a callback that fetches
 * each page by number from the repository.
 */
package com.lordedex.api.impl.v2

import com.lordedex.api.impl.SuspendablePaginatedObservableImpl
import com.lordedex.api.impl.networking.repository.VehicleRepository
import com.lordedex.api.impl.responses.VehicleMarkerUrl

internal class PaginatedVehicleMarkersObservable internal constructor(
    resolution: String,
    private val vehicleRepository: VehicleRepository
) : SuspendablePaginatedObservableImpl<VehicleMarkerUrl>(
    pageSize = PAGE_SIZE,
    nextCall = { pageNumber ->
        vehicleRepository.getVehicleMarkers(
            pageNumber = pageNumber,
            pageSize = PAGE_SIZE,
            resolution = resolution
        )
    }
) {
    companion object {
        /**
         * The paging base and every repository request share this value, so both agree on page
         * length.
         */
        const val PAGE_SIZE = 100L
    }
}
