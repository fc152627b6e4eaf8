package velmetro.presentation

import app.usecase.FlowUseCase
import location.LocationPermission

class PermissionSheetConfigurer(
    private val viewModel: VelmetroViewModel
) : (FlowUseCase.Options.Builder<LocationPermission>) -> Unit {
    /**
     * No error callback is set, so only start and each emitted permission are handled.
     */
    override fun invoke(p1: FlowUseCase.Options.Builder<LocationPermission>) {
        p1.onStart = StationLoadingAction(viewModel)
        p1.onNext = LocationPermissionHandler(viewModel)
    }
}
