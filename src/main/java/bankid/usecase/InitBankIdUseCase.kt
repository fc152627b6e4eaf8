/*
 * Abstract contract for the use case that starts BankID and yields a SignUpMode.
 */
package bankid.usecase

import app.usecase.ConfiguredUseCase
import onboarding.signup.SignUpMode

abstract class InitBankIdUseCase : ConfiguredUseCase<SignUpMode>()
