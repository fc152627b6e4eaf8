/*
 * Handles each location permission value the flow emits. It stores the value, then either looks up
 * the current station or clears the map selection and sends the user to the permission route.
 */
package velmetro.presentation

import androidx.lifecycle.viewModelScope
import location.LocationPermission
import stationmodel.MapSelection
import time.UiState
import timber.log.Timber

class LocationPermissionHandler(
    private val viewModel: VelmetroViewModel
) : (LocationPermission) -> Unit {
    override fun invoke(permission: LocationPermission) {
        // Stored before branching, so the UI gets the permission whether or not it was granted.
        viewModel.paymentMethodsLoadState.value = UiState.Content(permission)
        if (permission.isGranted) {
            Timber.d("observeLocationPermission() location granted.")
            Timber.d("getCurrentStation(): called")
            viewModel.currentStationUseCase.launch(
                viewModel.viewModelScope,
                CurrentStationConfigurer(viewModel)
            )
        } else {
            Timber.d("observeLocationPermission() location not granted.")
            viewModel.setPumpState(UiState.Content(MapSelection.NoSelection))
            // Set before the navigation effect is sent, so it is already true when effectChannel
            // runs.
            viewModel.backPending = true
            viewModel.effectChannel(viewModel.viewModelScope, VelmetroDestination.LocationPermissionRoute)
        }
    }
}
