/*
 * Success callback that publishes loaded car details to errorState: non-null details become a
 * Content state, while null becomes Empty.
 */
package mobility.presentation

import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails
import time.UiState

class StateUpdateConsumer(private val viewModel: MobilityViewModel) : (ScheduledRentalCarDetails?) -> Unit {
    override fun invoke(carDetails: ScheduledRentalCarDetails?) {
        val uiState = if (carDetails != null) UiState.Content(carDetails) else UiState.Empty()
        viewModel.errorState.value = uiState
    }
}
