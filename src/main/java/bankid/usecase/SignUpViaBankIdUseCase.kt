/*
 * Abstract contract for signing up through BankID from a SignUp value, returning nothing.
 */
package bankid.usecase

import app.usecase.UseCase
import onboarding.signup.SignUp

abstract class SignUpViaBankIdUseCase : UseCase<SignUp, Unit>()
