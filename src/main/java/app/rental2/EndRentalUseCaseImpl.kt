/*
 * Ends a rental by passing the given ActiveRental straight to the repository's endRental call.
 */
package app.rental2

import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental

class EndRentalUseCaseImpl(
    private val service: SelneNexRepository
) : EndRentalUseCase() {
    override suspend fun doInvoke(value: ActiveRental) {
        service.endRental(value)
    }
}
