package booking.history.ui

import app.rental.ScheduledRentalCar
import time.toUiState

internal class ListLoadedHandler(private val viewModel: BookingHistoryViewModel) : Function1<List<ScheduledRentalCar>, kotlin.Unit> {
    /**
     * The loaded rentals replace any previous list state entirely.
     */
    override fun invoke(rentals: List<ScheduledRentalCar>) { viewModel.loadingState.value = rentals.toUiState() }
}
