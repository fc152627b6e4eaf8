/*
 * Wires the location permission flow use case: StationLoadingAction runs at start, and
 * LocationPermissionHandler receives each emitted permission.
 */
package velmetro.presentation

import app.usecase.FlowUseCase
import location.LocationPermission

class PermissionSheetConfigurer(
    private val viewModel: VelmetroViewModel
) : (FlowUseCase.Options.Builder<LocationPermission>) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<LocationPermission>) {
        builder.onStart = StationLoadingAction(viewModel)
        builder.onNext = LocationPermissionHandler(viewModel)
    }
}
