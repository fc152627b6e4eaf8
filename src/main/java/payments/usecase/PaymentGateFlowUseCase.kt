/*
 * Declares a no-argument use case that produces a flow of Unit events.
 */
package payments.usecase

import app.usecase.NoArgFlowUseCase

abstract class PaymentGateFlowUseCase : NoArgFlowUseCase<Unit>()
