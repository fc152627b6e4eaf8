package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.requests.CreateRentalRequest
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.Vehicle

/**
 * Creates a rental with the given
 * data
 *
 * @param customer the customer starting the rental
 * @param vehicle the vehicle to rent
 * @param pricingId the id of the selected pricing plan
 * @param rentalData additional data for the rental
 * @param mode the profile mode
 * @param reason the reason for the rental
 */
internal class CreateRentalNetworkCall(
    private val repository: RentalRepository,
    private val customer: Customer,
    private val vehicle: Vehicle,
    private val isInstantRental: Boolean,
    private val pricingId: String,
    private val rentalData: Map<String, String>?,
    private val mode: Customer.ProfileMode,
    private val reason: String?
) {

    /** Executes the creation of a rental */
    suspend operator fun invoke(): Rental {

        // Maps the constructor values onto the snake_case request fields. The profile mode is sent
        // as its value, not as the enum.
        val request = CreateRentalRequest(
            customerId = this.customer.id,
            vehicleId = this.vehicle.id,
            instantRental = this.isInstantRental,
            pricingId = this.pricingId,
            vendorData = this.rentalData,
            mode = this.mode.value,
            reason = this.reason
        )

        val rental = this.repository.rentalApiService.createRental(request)

        // Called only after createRental returns. If that call throws, nothing is returned and
        // this check is skipped.
        CachingStrategy.checkNetwork()

        return rental
    }

}
