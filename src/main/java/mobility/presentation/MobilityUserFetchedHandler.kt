/*
 * Handles the result of fetching the mobility user: it logs the current user's omniAppId and the
 * fetched id, then either starts login or hands both users to the view model's routing.
 */
package mobility.presentation

import timber.log.Timber

import androidx.lifecycle.viewModelScope
import app.rental.MobilityUser
import se.q8.mobileapp.features.account.domain.model.CurrentUser

internal class MobilityUserFetchedHandler(
    private val viewModel: MobilityEntryPointViewModel,
    private val user: CurrentUser
) : Function1<MobilityUser?, Unit> {
    override fun invoke(mobilityUser: MobilityUser?) {
        Timber.d("onMobilityUserFetched(user=%s, mobilityUser=%s)", user.omniAppId, mobilityUser?.id)
        // With no fetched user, it takes the same router path that MobilityLoginAction runs.
        if (mobilityUser == null) {
            Timber.d("Will attempt mobility login.")
            viewModel.navigationRouter.execute(
                viewModel.viewModelScope,
                CurrentUserConfigurer(viewModel, user)
            )
        } else {
            // Only a non-null mobility user reaches routeByMobilityUser.
            viewModel.routeByMobilityUser(user, mobilityUser)
        }
    }
}
