package app.migration.bankid

import bankid.usecase.CollectUserFromBankIdUseCase
import onboarding.signup.BankIdCollectResult

/**
 * Function reference wrapper for the user collection use case,
 * used as the polling function of the PollingHelper.
 */
class CollectUserFunctionRef(
    private val receiver: CollectUserFromBankIdUseCase
) : suspend () -> BankIdCollectResult {
    override suspend fun invoke(): BankIdCollectResult {
        // The use case result is returned unchanged.
        return receiver.invoke(Unit)
    }
}
