/*
 * A single shared booking handler that ignores the booking it receives.
 */
package booking.history.ui

import app.rental.ScheduledRentalCarOverview

internal object NoOpConsumer : (ScheduledRentalCarOverview) -> Unit {
    override fun invoke(booking: ScheduledRentalCarOverview) {
    }
}
