package mobility.presentation

import app.rental.ScheduledRentalCar

/**
 * Single shared instance; every call ignores the car and returns.
 */
object IgnoreArgConsumer : (ScheduledRentalCar) -> Unit {
    override fun invoke(it: ScheduledRentalCar) {
    }
}
