/*
 * Abstract contract for logging in through BankID from a LogIn value, returning nothing.
 */
package bankid.usecase

import account.LogIn
import app.usecase.UseCase

abstract class LogInViaBankIdUseCase : UseCase<LogIn, Unit>()
