/*
 * Writes each user it receives, null included, straight into the account view model's current-user
 * state.
 */
package account.presentation

import se.q8.mobileapp.features.account.domain.model.CurrentUser

class CurrentUserUpdater2(
    private val viewModel: AccountViewModel
) : (CurrentUser?) -> Unit {

    override fun invoke(user: CurrentUser?) {
        viewModel.currentUserState.value = user
    }
}
