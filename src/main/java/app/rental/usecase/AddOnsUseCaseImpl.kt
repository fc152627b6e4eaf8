/*
 * Supplies the add-ons for a car by passing the car straight to the repository's
 * getCarAvailability call and returning that list unchanged, with no filtering.
 */
package app.rental.usecase

import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar

class AddOnsUseCaseImpl(private val rentalRepository: SelneNexRepository) : AddOnsUseCase() {

    /**
     * @param params  The[RentalCar] for which add-ons are requested.
     */
    override suspend fun doInvoke(params: RentalCar): List<RentalAddOn> =
        rentalRepository.getCarAvailability(params)
}
