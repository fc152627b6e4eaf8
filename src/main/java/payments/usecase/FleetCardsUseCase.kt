/*
 * Declares a no-argument use case that produces a flow of biometry data lists.
 */
package payments.usecase

import app.model.card.PaymentMethodBiometryData
import app.usecase.NoArgFlowUseCase

abstract class FleetCardsUseCase : NoArgFlowUseCase<List<PaymentMethodBiometryData>>()
