/*
 * Groups the chosen rental car, a payment method and the list of add-ons into one data value,
 * compared and copied field by field.
 */
package app.rental

import androidx.compose.runtime.internal.StabilityInferred
import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

@StabilityInferred(parameters = 0)
data class CarRentalRequest(
    val car: RentalCar,
    val paymentMethod: PaymentMethod,
    val addOns: List<RentalAddOn>
)
