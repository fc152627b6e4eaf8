package app.rental2

import selnenex.SelneNexRepository
import parking.ParkingSession

class LockCarUseCaseImpl(
    private val service: SelneNexRepository
) : LockCarUseCase() {
    /**
     * Adds no handling of its own around the repository call.
     */
    override suspend fun doInvoke(value: ParkingSession) {
        service.lockCar(value)
    }
}
