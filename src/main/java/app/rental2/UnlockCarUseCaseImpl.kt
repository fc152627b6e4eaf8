package app.rental2

import parking.ParkingSession
import selnenex.SelneNexRepository

class UnlockCarUseCaseImpl(
    private val unlockRepository: SelneNexRepository
) : UnlockCarUseCase() {
    /**
     * Exceptions from the repository are not caught here; they reach the caller.
     */
    override suspend fun doInvoke(session: ParkingSession) {
        unlockRepository.unlockCar(session)
    }
}
