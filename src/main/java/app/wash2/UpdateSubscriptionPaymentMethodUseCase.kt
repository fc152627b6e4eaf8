/*
 * Declares the use case that changes a subscription's payment method, identified by a transaction
 * id, and returns Unit.
 */
package app.wash2

import app.usecase.UseCase
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

abstract class UpdateSubscriptionPaymentMethodUseCase : UseCase<UpdateSubscriptionPaymentMethodUseCase.Arg, Unit>() {
    data class Arg(val transactionId: String, val paymentMethod: PaymentMethod)
}
