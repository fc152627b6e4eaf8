package account.presentation

import onboarding.signup.BankIdCollectResult

internal object IsUserInactivePredicate : Function1<BankIdCollectResult, Boolean> {
    /**
     * True while the BankID order is still pending, so polling goes on; a failed or complete
     * order ends it.
     */
    override fun invoke(user: BankIdCollectResult): Boolean {
        return user.status == BankIdCollectResult.Status.PENDING
    }
}
