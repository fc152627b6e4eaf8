/*
 * Holds a car list screen's state alongside the use case that fetches cars and the mapper that
 * turns failures into error messages.
 */
package mobility.rent.singletons

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.network.errors.NetworkErrorMapper
import app.rental.usecase.CarListUseCase
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import time.UiState

class CarListViewModel(
    val carSearchRepository: CarListUseCase,
    val locationRepository: NetworkErrorMapper
) : ViewModel() {
    /**
     * Null until the first load starts.
     */
    val carListState = mutableStateOf<UiState<List<RentalCar>>?>(null)
}
