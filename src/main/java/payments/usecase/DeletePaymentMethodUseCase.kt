/*
 * Declares a use case that takes a String input and returns nothing.
 */
package payments.usecase

import app.usecase.UseCase

abstract class DeletePaymentMethodUseCase : UseCase<String, Unit>()
