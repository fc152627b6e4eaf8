/*
 * Cancels a scheduled rental by passing it to the repository's cancel call; the result is Unit, so
 * nothing is returned.
 */
package mobility

import app.rental.ScheduledRental2
import selnenex.SelneNexRepository

/**
 * Implementation of [CancelBookingUseCase].
 */
class CancelBookingUseCaseImpl(
	private val repository: SelneNexRepository
) : CancelBookingUseCase() {

	override suspend fun doInvoke(item: ScheduledRental2) {
		repository.cancelScheduledRental(
			rental = item
		)
	}
}
