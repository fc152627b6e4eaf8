/*
 * Loads the rental history list from the repository; it needs no input, so params is Unit.
 */
package mobility.usecase

import app.rental.ScheduledRentalCarOverview
import selnenex.SelneNexRepository

internal class ListFetcher(
    private val delegate: SelneNexRepository
): ListUseCase() {
    override suspend fun doInvoke(params: Unit): List<ScheduledRentalCarOverview> =
        delegate.getRentalHistory()

}
