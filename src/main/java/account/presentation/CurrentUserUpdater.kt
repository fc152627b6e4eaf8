/*
 * Callback that copies each received CurrentUser into the view model's state, null included, so a
 * null user clears it.
 */
package account.presentation

import se.q8.mobileapp.features.account.domain.model.CurrentUser

internal class CurrentUserUpdater(
    private val viewModel: MobilityLifecycleViewModel
) : (CurrentUser?) -> Unit {
    override fun invoke(user: CurrentUser?) {
        viewModel.state.value = user
    }
}
