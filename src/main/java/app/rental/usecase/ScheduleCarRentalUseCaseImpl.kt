package app.rental.usecase

import app.rental.CarRentalRequest
import selnenex.SelneNexRepository

/**
 * Use case implementation for [ScheduleCarRentalUseCase].
 * This supports a method to perform Booking a Rental
 *
 * @param rentalRepository rental [SelneNexRepository]
 *
 */
class ScheduleCarRentalUseCaseImpl (private val rentalRepository: SelneNexRepository) : ScheduleCarRentalUseCase()
{
    override suspend fun doInvoke(params: CarRentalRequest) {
        // Only car, addOns and paymentMethod are passed on; failures from payForRental reach the
        // caller uncaught.
        rentalRepository.payForRental(car = params.car, addOns =  params.addOns, paymentMethod =  params.paymentMethod)
    }
}
