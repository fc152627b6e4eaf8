/*
 * Turns a failure into a mapped error message and stores it in the location view model's
 * errorState, with a retry action bound to the same location.
 */
package mobility.rent.singletons

import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import time.UiState

internal class RentalCarErrorHandler(
    private val viewModel: RentalLocationViewModel,
    private val location: RentalLocation,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val message = viewModel.dataSource.toErrorMessage(error, null)
        viewModel.errorState.value = UiState.Error(message = message, retry = LoadLocationAction(viewModel, location))
    }
}
