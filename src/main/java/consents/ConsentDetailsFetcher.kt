package consents

import app.rental.MobilityUser
import selnenex.SelneNexRepository

internal class ConsentDetailsFetcher(
    private val repository: SelneNexRepository
) : ConsentDetailsUseCase() {
    override suspend fun doInvoke(config: Unit): MobilityUser {
        // The MobilityUser comes straight from getRentalOffers, with no transformation.
        return repository.getRentalOffers()
    }
}
