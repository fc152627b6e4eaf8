package booking.history.ui

import app.rental.ScheduledRentalCarOverview
import app.usecase.UseCase

/**
 * Callbacks of the past-bookings load: Loading, then the list (Empty when there is none) or an
 * error that offers to load again.
 */
internal class PastBookingsCallbacksConfigurator(
    private val viewModel: BookingHistoryViewModel,
) : (UseCase.UseCaseConfig.Builder<List<ScheduledRentalCarOverview>>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<List<ScheduledRentalCarOverview>>) {
        builder.onStart = ClearListStateAction(viewModel)
        builder.onSuccess = ListLoadedHandler(viewModel)
        builder.onError = ListErrorHandler(viewModel)
    }
}
