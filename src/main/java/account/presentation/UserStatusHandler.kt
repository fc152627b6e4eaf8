/*
 * Passes each BankID collect result to the view model's onUserStatusChanged without inspecting it.
 */
package account.presentation

import onboarding.signup.BankIdCollectResult

internal class UserStatusHandler(
    private val viewModel: AccountViewModel,
) : Function1<BankIdCollectResult, Unit> {

    override fun invoke(user: BankIdCollectResult) {
        viewModel.onUserStatusChanged(user)
    }
}
