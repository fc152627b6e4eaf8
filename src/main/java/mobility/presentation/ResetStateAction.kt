/*
 * When invoked, puts the held view model's upcoming bookings back into Loading, replacing any
 * shown list.
 */
package mobility.presentation

import time.UiState

internal class ResetStateAction(val stateHolder: UpcomingBookingsViewModel) : () -> Unit {
    override fun invoke() {
        stateHolder.upcomingBookings.value = UiState.Loading()
    }
}
