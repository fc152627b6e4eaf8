package app.migration.bankid

import onboarding.signup.BankIdCollectResult

/**
 * Returns true only for results whose migrationState is not migrated.
 */
object UnmigratedUserFilter : (BankIdCollectResult) -> Boolean {
    override fun invoke(user: BankIdCollectResult): Boolean {
        return !user.migrationState.isMigrated
    }
}
