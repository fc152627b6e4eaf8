package app.rental.usecase

import app.rental.RentalAddOnItem
import app.rental.RentalCalculation
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar

interface RentalSummaryBuilder
{
    // Builds a price breakdown from the car and the given add-ons.
    fun build(car: RentalCar, addOns: ArrayList<RentalAddOnItem>): RentalCalculation
}
