/*
 * Locks the car by passing the given ActiveRental straight to the repository's lockCar call.
 */
package app.rental2

import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental

class LockCarUseCaseImpl(
    private val service: SelneNexRepository
) : LockCarUseCase() {
    override suspend fun doInvoke(value: ActiveRental) {
        service.lockCar(value)
    }
}
