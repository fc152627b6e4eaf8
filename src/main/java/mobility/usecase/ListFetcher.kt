package mobility.usecase

import app.rental.ScheduledRentalCar
import selnenex.SelneNexRepository

internal class ListFetcher(
    private val delegate: SelneNexRepository
): ListUseCase() {
    /**
     * Takes no input; the list comes unchanged from getRentalLocations.
     */
    override suspend fun doInvoke(params: Unit): List<ScheduledRentalCar> =
        delegate.getRentalLocations()

}
