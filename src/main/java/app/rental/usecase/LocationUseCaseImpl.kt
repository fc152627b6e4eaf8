package app.rental.usecase

import app.rental.ScheduledRentalTimeSpec
import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation

class LocationUseCaseImpl(private val rentalRepository: SelneNexRepository): LocationUseCase() {
    /**
     * The time spec comes from rentalRepository.getTimeSpec for the given location.
     */
    override suspend fun doInvoke(params: RentalLocation): ScheduledRentalTimeSpec =
        rentalRepository.getTimeSpec(params)
}
