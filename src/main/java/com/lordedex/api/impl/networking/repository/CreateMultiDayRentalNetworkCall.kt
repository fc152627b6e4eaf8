package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.MultiDayRentalRequest
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.utils.findCarsharingService

/**
 * Creates a multi-day rental with the given data
 *
 * @param vehicle the vehicle associated to this reservation
 * @param rentalHours the length of the rental in hours
 */
internal class CreateMultiDayRentalNetworkCall internal constructor(
    private val repository: RentalRepository,
    private val vehicle: Vehicle,
    private val multiDayServices: List<Service>,
    private val rentalHours: Double
) {

    /** Executes the creation of a schedule */
    suspend operator fun invoke(): ScheduledRental {

        // get customer id
        val customerId = this.repository.lordedexImpl.getLoggedInCustomer()!!.id

        // find the associated service to the vehicle selected
        val carsharingService: Service? = vehicle.services?.let {
            // Runs only when the vehicle lists services. Otherwise no match is tried and the
            // lowest-rank fallback applies.
            multiDayServices.findCarsharingService(it)
        }

        // if one isn't found then choose the service
        // with the lowest auto pick rank
        val service = carsharingService ?: multiDayServices.minByOrNull { it.autoPickRank }

        // An empty multiDayServices list leaves service null, so id 0 is sent. A null
        // vehicleTypeId throws here instead.
        val request = MultiDayRentalRequest(
            customerId = customerId,
            rentalHours = this.rentalHours,
            serviceId = service?.id ?: 0,
            vehicleId = this.vehicle.id,
            vehicleTypeId = vehicle.vehicleTypeId!!
        )

        val scheduledRental = this.repository.rentalApiService.createMultiDayRental(request)

        // Runs only after the schedule is created. A failed createMultiDayRental call skips it.
        CachingStrategy.checkNetwork()

        return scheduledRental
    }

}
