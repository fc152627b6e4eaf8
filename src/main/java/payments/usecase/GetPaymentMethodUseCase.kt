/*
 * Declares a use case that looks up a payment method by string and may return null.
 */
package payments.usecase

import app.usecase.UseCase
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

abstract class GetPaymentMethodUseCase : UseCase<String, PaymentMethod?>()
