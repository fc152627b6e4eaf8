/*
 * Logs a failed add-ons fetch and publishes it to the view model's addOnsState as an error that
 * carries a retry action.
 */
package mobility.rent.singletons

import timber.log.Timber
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import time.UiState

internal class AddOnsErrorHandler(
    private val viewModel: RentalAddOnsListViewModel,
    private val car: RentalCar,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to fetch addOns!")
        val message = viewModel.resourceProvider.toErrorMessage(error, null)
        // The retry keeps the same car, so running it relaunches the add-ons request for that car.
        val retryAction = RentalCarAddOnsLoader(viewModel, car)
        viewModel.addOnsState.value = UiState.Error(message = message, retry = retryAction)
    }
}
