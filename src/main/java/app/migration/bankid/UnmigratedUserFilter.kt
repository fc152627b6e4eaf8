package app.migration.bankid

import onboarding.signup.BankIdCollectResult

/**
 * Returns true while the BankID order is still pending, so the profile is not migrated yet and
 * polling goes on.
 */
object UnmigratedUserFilter : (BankIdCollectResult) -> Boolean {
    override fun invoke(user: BankIdCollectResult): Boolean {
        return user.status == BankIdCollectResult.Status.PENDING
    }
}
