/*
 * Links a car search's start, success and error hooks to the car list state, so a single launch
 * moves it from Loading to Content or Error.
 */
package mobility.rent.singletons

import app.rental.AvailableCarsQuery
import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import time.UiState

class ConfigureCarListCallbacks(
    private val entity: CarListViewModel,
    private val criteria: AvailableCarsQuery
) : (UseCase.UseCaseConfig.Builder<List<RentalCar>>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<List<RentalCar>>) {
        with(builder) {
            onStart = { entity.carListState.value = UiState.Loading() }
            onSuccess = { cars -> entity.carListState.value = UiState.Content(cars) }
            // The error handler keeps the criteria so its retry reruns the same search.
            onError = OnCarListError(entity, criteria)
        }
    }
}
