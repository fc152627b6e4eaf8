package mobility.presentation

import app.usecase.FlowUseCase

class ErrorObserverConfigurator(private val viewModel: MobilityAccountSetupViewModel) :
    (FlowUseCase.Options.Builder) -> Unit {
    /**
     * Each emitted value overwrites locationPermission; errors are only logged, never rethrown.
     */
    override fun invoke(builder: FlowUseCase.Options.Builder) {
        builder.onNext = {
            viewModel.locationPermission = it
        }

        builder.setOnError(LocationPermissionErrorLogger)
    }
}
