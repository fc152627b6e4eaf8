/*
 * Callable that writes a possibly null current user into the account view model's user state.
 */
package settings.presentation

import se.q8.mobileapp.features.account.domain.model.CurrentUser

class CurrentUserUpdater(private val viewModel: AccountViewModel) : (CurrentUser?)->Unit {
    override fun invoke(user: CurrentUser?) {
        viewModel.userState.value = user
    }
}
