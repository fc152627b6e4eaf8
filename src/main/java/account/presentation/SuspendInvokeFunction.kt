/*
 * Turns the BankID collect use case into a no-argument suspend function by invoking it with Unit.
 */
package account.presentation

import onboarding.signup.BankIdCollectResult

import bankid.usecase.CollectUserFromBankIdUseCase

class SuspendInvokeFunction(
    private val receiver: CollectUserFromBankIdUseCase,
) : suspend () -> BankIdCollectResult {

    override suspend fun invoke(): BankIdCollectResult {
        return receiver.invoke(Unit)
    }
}
