package mobility.usecase

import app.rental.ScheduledRental
import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails

internal class ItemFetcher(
    private val delegate: SelneNexRepository
): ModelUseCase() {
    /**
     * Hands the rental straight to getRentalQuote and returns its result, null included.
     */
    override suspend fun doInvoke(params: ScheduledRental): ScheduledRentalCarDetails? =
        delegate.getRentalQuote(params)
}
