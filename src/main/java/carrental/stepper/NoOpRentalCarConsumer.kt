package carrental.stepper

import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar

/** Callback for a [RentalCar] that does nothing. */
object NoOpRentalCarConsumer : (RentalCar) -> Unit {
    /**
     * Accepts any car and has no effect, so callers may invoke it freely.
     */
    override fun invoke(car: RentalCar) {}
}
