/*
 * Base type for use cases that take a TransactionId and return nothing.
 */
package app.wash2

import app.usecase.UseCase

abstract class WashUseCase : UseCase<TransactionId, Unit>()
