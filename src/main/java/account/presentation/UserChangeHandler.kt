package account.presentation

import onboarding.signup.BankIdCollectResult

/**
 * Stores each BankID collect result on the account view model, and only then calls
 * onUserStatusChanged with the same result.
 */
class UserChangeHandler(
    private val viewModel: AccountViewModel
) : (BankIdCollectResult) -> Unit {

    override fun invoke(user: BankIdCollectResult) {
        viewModel.bankIdUser = user
        viewModel.onUserStatusChanged(user)
    }
}
