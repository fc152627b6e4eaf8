/*
 * Looks up the details of one scheduled rental by handing it straight to the repository's
 * past-booking query. The result may be null, as ModelUseCase allows.
 */
package mobility.usecase

import app.rental.ScheduledRental2
import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails

internal class ItemFetcher(
    private val delegate: SelneNexRepository
): ModelUseCase() {
    override suspend fun doInvoke(params: ScheduledRental2): ScheduledRentalCarDetails? =
        delegate.getPastBookingDetails(params)
}
