package com.lordedex.api.impl

import com.lordedex.api.impl.networking.repository.VehicleRepository
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleType

/**
 * The pagination of [VehicleType].
 *
 * Each page is requested from the [VehicleRepository], [PAGE_SIZE] items at a time.
 * @see VehicleType
 */
class PaginatedVehicleTypeObservable internal constructor(
    vehicleRepository: VehicleRepository,
    var marketId: Long? = null,
    vehicleCategory: Vehicle.VehicleCategory?
) :
    SuspendablePaginatedObservableImpl<VehicleType>(
        PAGE_SIZE,
        {
            /**
             * it is the page number requested by the base class.
             */
            callNetwork(vehicleRepository, it, marketId, vehicleCategory)
        }
    ){

    // PAGE_SIZE is passed to the base class and sent with every request by callNetwork, so both
    // always agree.
    companion object {
        const val PAGE_SIZE = 100L
    }
}
