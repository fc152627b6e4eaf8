/*
 * Declares the fleet-card wash purchase use case, whose Arg carries the site, the fleet card, the
 * license plate, and an optional card number, PIN code and odometer.
 */
package app.wash2

import app.usecase.UseCase
import app.wash.WashProduct
import app.wash.WashProduct2
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

abstract class PurchaseWashProductWithFleetCardUseCase : UseCase<PurchaseWashProductWithFleetCardUseCase.Arg, WashProduct>() {
    class Arg (
        val site: WashProduct2,
        val fleetCard: PaymentMethod.FleetCard,
        val cardNumber: String?,
        val licensePlate: String,
        val pinCode: String?,
        val odometer: Long?
    )
}
