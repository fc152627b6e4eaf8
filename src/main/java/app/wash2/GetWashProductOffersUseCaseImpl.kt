/*
 * Loads the wash offers for where the user is now, fetching the current location first and only
 * then querying the repository with it.
 */
package app.wash2

import app.wash.AvailableWashProducts
import location2.LocationProvider
import app.wash.domain.WashRepository

class GetWashProductOffersUseCaseImpl(
    private val washRepository: WashRepository, private val locationProvider: LocationProvider
) : WashProductOffersUseCase() {

    override suspend fun doInvoke(arg: Unit) = resolveOffers()

    suspend fun resolveOffers(): AvailableWashProducts {
        // A null location makes error() throw an IllegalStateException, so the repository is never
        // asked for offers without a position.
        val location = locationProvider.getCurrentLocation() ?: error("Failed to get user's current location!")
        return washRepository.getWashOffers(location)
    }
}
