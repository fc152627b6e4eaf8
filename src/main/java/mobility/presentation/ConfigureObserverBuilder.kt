package mobility.presentation

import app.usecase.FlowUseCase

class ConfigureObserverBuilder(private val viewModel: UpcomingBookingsViewModel) : (FlowUseCase.Options.Builder) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder) {
        // Each emission reloads bookings, while errors are only reported and trigger no reload.
        builder.onNext = RefreshOnEvent(viewModel)
        builder.onError = LogUpcomingBookingsError
    }
}
