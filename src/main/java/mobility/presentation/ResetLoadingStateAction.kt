/*
 * Action that sets the upcoming bookings view model's active booking state to Loading.
 */
package mobility.presentation

import time.UiState

internal class ResetLoadingStateAction(
    private val viewModel: UpcomingBookingsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.activeBooking.value = UiState.Loading()
    }
}
