package app.rental.usecase

import app.rental.ScheduledRentalTimeSpec
import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation

class LocationUseCaseImpl(private val rentalRepository: SelneNexRepository): LocationUseCase() {
    /**
     * The time spec comes from rentalRepository.getCarsNearLocation for the given location.
     */
    override suspend fun doInvoke(params: RentalLocation): ScheduledRentalTimeSpec =
        rentalRepository .getCarsNearLocation(params)
}
