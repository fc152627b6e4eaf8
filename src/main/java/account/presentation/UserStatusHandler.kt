package account.presentation

import se.q8.mobileapp.features.account.domain.model.bankid.BankIdUser

private class UserStatusHandler(
    private val viewModel: AccountViewModel,
) : Function1<BankIdUser, Unit> {

    override fun invoke(user: BankIdUser) {
        viewModel.handleCollectUserStatus(user)
    }
}
