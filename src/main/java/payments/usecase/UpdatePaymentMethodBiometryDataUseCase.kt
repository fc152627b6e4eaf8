/*
 * Use case contract taking payment method biometry data, returning nothing.
 */
package payments.usecase

import app.model.card.PaymentMethodBiometryData
import app.usecase.UseCase

abstract class UpdatePaymentMethodBiometryDataUseCase : UseCase<PaymentMethodBiometryData, Unit>()
