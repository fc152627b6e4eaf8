/*
 * Converts the loaded rentals with toUiState and stores the result in loadingState, replacing the
 * previous state.
 */
package booking.history.ui

import app.rental.ScheduledRentalCarOverview
import time.toUiState

internal class ListLoadedHandler(private val viewModel: BookingHistoryViewModel) : Function1<List<ScheduledRentalCarOverview>, kotlin.Unit> {
    override fun invoke(rentals: List<ScheduledRentalCarOverview>) { viewModel.loadingState.value = rentals.toUiState() }
}
