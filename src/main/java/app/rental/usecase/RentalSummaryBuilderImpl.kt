/*
 * Builds a price breakdown for a rental: one line for the car, then one line per add-on in list
 * order, all in the car's currency.
 */
package app.rental.usecase

import rental.AddOnItem
import app.rental.RentalCalculation
import app.rental.RentalCalculationComponent
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import time.UiText

// ---------------------------------------------------------------------------
// Builder
// ---------------------------------------------------------------------------

class RentalSummaryBuilderImpl : RentalSummaryBuilder
{
    override fun build(car: RentalCar, addOns: ArrayList<AddOnItem>): RentalCalculation {
        // Build components from the car price and applicable add-on prices
        val components: MutableList<RentalCalculationComponent> = mutableListOf()

        // The car line always comes first and is labelled with a string resource rather than a
        // name from data.
        car.price.let { price ->
            components.add(
                RentalCalculationComponent(
                    name = UiText.Dynamic(
                        R.string.mobility_details_payment_label_rental
                    ),
                    value = price
                )
            )
        }

        for (addOn in addOns)
        {
            // An add-on with a null price or null value is kept as a 0.0 line rather than skipped,
            // so an add-on whose price is null still shows with 0.0.
            components.add(
                RentalCalculationComponent(
                    name = UiText.Plain(addOn.name),
                    value = addOn.price?.value?:0.0
                )
            )
        }

        return RentalCalculation(
            currency = car.currency,
            components = components
        )
    }
}
