package app.rental.usecase

import app.rental.AvailableCarsQuery
import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar

class CarListUseCaseImpl(private val rentalRepository: SelneNexRepository) : CarListUseCase() {
    /**
     * Returns the list from rentalRepository.getAvailableCars for the query unchanged.
     */
    override suspend fun doInvoke(params: AvailableCarsQuery): List<RentalCar> = rentalRepository.getAvailableCars(params)
}
