/*
 * Use case contract taking a RenameArg and returning nothing.
 */
package payments.usecase

import app.usecase.UseCase

abstract class RenamePaymentMethodUseCase : UseCase<RenameArg, Unit>()
