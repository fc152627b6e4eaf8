/*
 * Fetches pending rentals from the repository, returning the list as received with no filtering.
 */
package consents

import app.rental.ScheduledRentalCarOverview
import selnenex.SelneNexRepository

internal class ConsentsFetcher(
    private val repository: SelneNexRepository
) : ConsentsUseCase() {
    override suspend fun doInvoke(config: Unit): List<ScheduledRentalCarOverview> {
        return repository.getPendingRentals()
    }

}
