/*
 * Reacts to each current-user emission: it skips a repeat of the same account once the entry point
 * has been left, stores the user, and then either navigates to onboarding when there is no user or
 * fetches the latest session when there is one.
 */
package velmetro.presentation

import androidx.lifecycle.viewModelScope
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import timber.log.Timber

internal class CurrentUserObserver(
    private val viewModel: VelmetroViewModel,
) : (CurrentUser?) -> Unit {

    override fun invoke(user: CurrentUser?) {
        // Account ids are compared null-safely, so a missing stored user and a null emission count
        // as the same user.
        val isSameUser = viewModel.currentUser?.accountId == user?.accountId
        // Same account and not at the entry point: nothing to do
        if (isSameUser && !viewModel.atEntryPoint) {
            return
        }
        Timber.d(
            "observeCurrentUserUc() onNext: user present - %s %s %s",
            user != null,
            user?.firstName,
            viewModel.currentUser?.firstName,
        )

        viewModel.atEntryPoint = false
        viewModel.currentUserState.value = user
        if (user == null) {
            Timber.d("observeCurrentUserUc() onNext: will navigate to Onboarding.")
            viewModel.effectChannel(viewModel.viewModelScope, VelmetroDestination.OnboardingRoute)
        } else {
            // A navigation waiting for a signed-in user goes to the re-entry route once, and the
            // flag is cleared first so that it does not fire again.
            if (viewModel.navigationPending) {
                viewModel.navigationPending = false
                viewModel.effectChannel(viewModel.viewModelScope, VelmetroDestination.ReEntryPointRoute)
            }
            viewModel.fetchLatestVelmetroSession()
        }
    }
}
