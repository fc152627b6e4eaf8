/*
 * Pages through the vehicle types available at one station for a fixed date range and profile
 * mode.
 */
package com.lordedex.api.impl

import com.lordedex.api.impl.networking.repository.VehicleRepository
import com.lordedex.api.impl.responses.AvailableVehicleTypeDetail
import com.lordedex.api.impl.responses.Customer
import java.util.Date

/**
 * Each page request passes the page number through and asks the repository for 100 items, matching
 * the page size given to the base class; the sixth argument is always null.
 */
class PaginatedAvailableVehicleTypeDetailsObservable(
    private val vehicleRepository: VehicleRepository,
    private val stationId: String,
    private val startDate: Date,
    private val endDate: Date,
    private val mode: Customer.ProfileMode
) : SuspendablePaginatedObservableImpl<AvailableVehicleTypeDetail>(
    100L,
    { page: Long ->
        vehicleRepository.getAvailableVehicleTypes(
            page,
            100L,
            startDate,
            endDate,
            stationId,
            null,
            mode
        )
    })
