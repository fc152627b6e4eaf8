package mobility.presentation

import app.rental.ScheduledRentalCar

/**
 * No-op item action.
 */
object NoOpItemAction : Function1<ScheduledRentalCar, Unit> {
    /**
     * Ignores the rental car; shared empty handler where one is required.
     */
    override fun invoke(p1: ScheduledRentalCar) {
    }
}
