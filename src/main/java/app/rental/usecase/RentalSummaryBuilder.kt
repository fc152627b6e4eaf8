/*
 * Contract for turning a chosen car and its add-ons into a price breakdown.
 */
package app.rental.usecase

import rental.AddOnItem
import app.rental.RentalCalculation
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar

interface RentalSummaryBuilder
{
    fun build(car: RentalCar, addOns: ArrayList<AddOnItem>): RentalCalculation
}
