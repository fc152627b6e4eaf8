/*
 * Configures the location-permission flow so that each emitted LocationPermission is stored in the
 * view model's permissionStatus and errors go to LocationPermissionErrorLogger.
 */
package mobility.presentation

import location.LocationPermission
import app.usecase.FlowUseCase

internal class ErrorObserverConfigurator(private val viewModel: MobilityEntryPointViewModel) :
    (FlowUseCase.Options.Builder<LocationPermission>) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<LocationPermission>) {
        builder.onNext = {
            viewModel.permissionStatus = it
        }

        builder.onError = LocationPermissionErrorLogger
    }
}
