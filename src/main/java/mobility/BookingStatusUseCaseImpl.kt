/*
 * Gets the booking status by fetching the current mobility user from the repository, and takes no
 * input.
 */
package mobility

import selnenex.SelneNexRepository

/**
 * Implementation of [BookingStatusUseCase].
 */
class BookingStatusUseCaseImpl(
	private val repository: SelneNexRepository
) : BookingStatusUseCase() {

	override suspend fun doInvoke(item: Unit) = repository.getCurrentUser()
}
