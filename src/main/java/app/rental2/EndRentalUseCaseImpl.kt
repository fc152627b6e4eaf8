package app.rental2

import selnenex.SelneNexRepository
import parking.ParkingSession

class EndRentalUseCaseImpl(
    private val service: SelneNexRepository
) : EndRentalUseCase() {
    /**
     * Adds no handling of its own around the repository call.
     */
    override suspend fun doInvoke(value: ParkingSession) {
        service.endRental(value)
    }
}
