package mobility.rent.singletons

import timber.log.Timber
import app.network.errors.ErrorMapper
import app.rental.AvailableCarsQuery
import time.UiState

class OnCarListError(private val entity: CarListViewModel, private val criteria: AvailableCarsQuery) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to fetch car list!")
        val text = ErrorMapper.map(error, entity.locationRepository)
        // Retry reruns the same criteria, repeating the failed request unchanged.
        entity.carListState.value = UiState.Error(message = text, onRetry = LoadCarsAction(entity, criteria))
    }
}
