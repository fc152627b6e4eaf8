/*
 * Unlocks a car by passing the given rental straight to the repository's unlockCar, returning
 * nothing.
 */
package app.rental2

import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import selnenex.SelneNexRepository

class UnlockCarUseCaseImpl(
    private val unlockRepository: SelneNexRepository
) : UnlockCarUseCase() {
    override suspend fun doInvoke(session: ActiveRental) {
        unlockRepository.unlockCar(session)
    }
}
