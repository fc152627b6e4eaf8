/*
 * Base for use cases that take optional user details and return nothing.
 */
package account.usecase

import account.OptionalDetails
import app.usecase.UseCase

abstract class UpdateUserDataBase : UseCase<OptionalDetails, Unit>()
