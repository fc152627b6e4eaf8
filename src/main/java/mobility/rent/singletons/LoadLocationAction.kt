package mobility.rent.singletons

import androidx.lifecycle.viewModelScope
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation

/**
 * Clears the selected start and end times and loads the data for [location].
 */
class LoadLocationAction(
	private val viewModel: RentalLocationViewModel,
	private val location: RentalLocation,
) : () -> Unit {
	override fun invoke() {
		// The times are cleared before loading, so a start or end chosen for an earlier location
		// is never carried over. Loading runs in viewModelScope.
		viewModel.startTimeState.value = null
		viewModel.endTimeState.value = null
		viewModel.paymentsRepository.launch(viewModel.viewModelScope, location, RentalCarDialogBuilder(viewModel, location))
	}
}
