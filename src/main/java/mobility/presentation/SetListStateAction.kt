/*
 * Publishes a list of scheduled rental overviews as the Content state of the view model's upcoming
 * bookings; an empty list still becomes Content, not Loading.
 */
package mobility.presentation

import app.rental.ScheduledRentalCarOverview
import time.UiState

internal class SetListStateAction(val stateHolder: UpcomingBookingsViewModel) : (List<ScheduledRentalCarOverview>) -> Unit {
    override fun invoke(result: List<ScheduledRentalCarOverview>) {
        stateHolder.upcomingBookings.value = UiState.Content(result)
    }
}
