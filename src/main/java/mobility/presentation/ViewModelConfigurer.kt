/*
 * Configures flow options for the upcoming-bookings view model, setting onNext to a
 * CurrentStateSetter over that view model and onError to LogUpcomingBookingsError.
 */
package mobility.presentation

import app.rental.MobilityUser
import app.usecase.FlowUseCase

internal class ViewModelConfigurer(private val viewModel: UpcomingBookingsViewModel) : Function1<FlowUseCase.Options.Builder<MobilityUser>, Unit> {
    override fun invoke(builder: FlowUseCase.Options.Builder<MobilityUser>) {
        builder.onNext = CurrentStateSetter(viewModel)
        builder.onError = LogUpcomingBookingsError
    }
}
