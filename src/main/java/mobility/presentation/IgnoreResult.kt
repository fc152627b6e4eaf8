package mobility.presentation

import app.rental.ScheduledRentalCar

object IgnoreResult : (ScheduledRentalCar) -> Unit {
    /**
     * Discards the rental car so callers needing a result callback can do nothing.
     */
    override fun invoke(it: ScheduledRentalCar) = Unit
}
