/*
 * Each call builds a NavigationRequest from the rental location's location and name. It then
 * passes that request to the view model's navigator through UseCase.invokeInScope, in the view
 * model's scope.
 */
package carrental.stepper

import androidx.lifecycle.viewModelScope
import navigation5.NavigationRequest
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import app.usecase.UseCase
import mobility.rent.singletons.RentalAddOnsListViewModel

class RentalLocationAction(
    val viewModel: RentalAddOnsListViewModel,
    val location: RentalLocation,
) : (() -> Unit) {
    override operator fun invoke() {
        UseCase.invokeInScope(
            viewModel.navigator,
            viewModel.viewModelScope,
            NavigationRequest(
                location.location,
                location.name
            )
        )
    }
}
