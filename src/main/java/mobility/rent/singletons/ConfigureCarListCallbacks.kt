package mobility.rent.singletons

import app.rental.AvailableCarsQuery
import app.usecase.UseCase.Callbacks.UseCaseConfigBuilder
import time.UiState

class ConfigureCarListCallbacks(
    private val entity: CarListViewModel,
    private val criteria: AvailableCarsQuery
) : (UseCaseConfigBuilder) -> Unit {
    /**
     * Moves carListState to Loading, then to Content with the returned cars or to Error with a
     * retry action.
     */
    override fun invoke(builder: UseCaseConfigBuilder) {
        with(builder) {
            onStart { entity.carListState.value = UiState.Loading() }
            onSuccess { cars -> entity.carListState.value = UiState.Content(cars) }
            onError(OnCarListError(entity, criteria))
        }
    }
}
