/*
 * Declares the use case that migrates a license plate's subscription and returns wash products;
 * the payment method defaults to null.
 */
package app.wash2

import app.usecase.UseCase
import app.wash.WashProduct
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

abstract class TransferWashProductsFromLegacyAppUseCase : UseCase<TransferWashProductsFromLegacyAppUseCase.Arg, List<WashProduct>>() {

    data class Arg(
        val licensePlate: String,
        val paymentMethod: PaymentMethod? = null
    )
}
