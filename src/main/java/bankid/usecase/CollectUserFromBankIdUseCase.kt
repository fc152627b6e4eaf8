/*
 * Abstract contract for the use case that produces a BankIdCollectResult.
 */
package bankid.usecase

import app.usecase.ConfiguredUseCase
import onboarding.signup.BankIdCollectResult

abstract class CollectUserFromBankIdUseCase : ConfiguredUseCase<BankIdCollectResult>()
