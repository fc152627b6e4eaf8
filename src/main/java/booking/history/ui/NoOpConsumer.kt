package booking.history.ui

import app.rental.ScheduledRentalCar

/**
 * Accepts a booking and ignores it, for slots needing a handler.
 */
internal object NoOpConsumer : (ScheduledRentalCar) -> Unit {
    override fun invoke(booking: ScheduledRentalCar) {
    }
}
