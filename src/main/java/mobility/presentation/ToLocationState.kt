/*
 * Builds a RentalCalculation from the details' price and currency, with an empty list as its third
 * argument.
 */
package mobility.presentation

import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails
import app.rental.RentalCalculation

class ToLocationState(private val source: ScheduledRentalCarDetails) : () -> RentalCalculation {
    override fun invoke() =
        source.run { RentalCalculation(price, currency, emptyList()) }
}
