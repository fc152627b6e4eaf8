package mobility

import selnenex.SelneNexRepository
import app.rental.ScheduledRental2

/**
 * Implementation of [BookingResultUseCase].
 */
class BookingResultUseCaseImpl(
	private val repository: SelneNexRepository
) : BookingResultUseCase() {

	/**
	 * Returns getRentalQuote directly, so its type must fit ScheduledRentalCarDetails?.
	 */
	override suspend fun doInvoke(item: ScheduledRental2) = repository.getRentalQuote(
		rental = item
	)
}
