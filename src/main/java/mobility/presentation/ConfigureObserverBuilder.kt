/*
 * Wires a flow's options so each emitted Unit reloads the view model's upcoming bookings and each
 * error is logged.
 */
package mobility.presentation

import app.usecase.FlowUseCase

internal class ConfigureObserverBuilder(private val viewModel: UpcomingBookingsViewModel) : (FlowUseCase.Options.Builder<Unit>) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<Unit>) {
        builder.onNext = RefreshOnEvent(viewModel)
        builder.onError = LogUpcomingBookingsError
    }
}
