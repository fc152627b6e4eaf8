package account.presentation

import se.q8.mobileapp.features.account.domain.model.bankid.BankIdUser

private object IsUserInactivePredicate : Function1<BankIdUser, Boolean> {

    /**
     * True when the user's status is not active, false for active users.
     */
    override fun invoke(user: BankIdUser): Boolean {
        return !user.status.isActive
    }
}
