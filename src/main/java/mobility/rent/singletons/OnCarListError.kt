/*
 * Handles a failed car search by logging it, storing an Error state with the mapped message and
 * attaching a retry that reruns the same criteria.
 */
package mobility.rent.singletons

import timber.log.Timber
import app.rental.AvailableCarsQuery
import time.UiState

class OnCarListError(private val entity: CarListViewModel, private val criteria: AvailableCarsQuery) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to fetch car list!")
        val text = entity.locationRepository.toErrorMessage(error, null)
        entity.carListState.value = UiState.Error(message = text, retry = LoadCarsAction(entity, criteria))
    }
}
