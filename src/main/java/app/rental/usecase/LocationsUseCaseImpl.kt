/*
 * Supplies rental locations as a parameterless use case whose Unit input is ignored; the list
 * comes unchanged from getRentalLocations.
 */
package app.rental.usecase

import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation

class LocationsUseCaseImpl(private val rentalRepository: SelneNexRepository) : LocationsUseCase() {
    /**
     * Ignores params; the list comes from rentalRepository.getRentalLocations.
     */
    override suspend fun doInvoke(params: Unit): List<RentalLocation> = rentalRepository.getRentalLocations()
}
