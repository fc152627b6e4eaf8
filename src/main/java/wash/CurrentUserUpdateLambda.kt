/*
 * Stores each current-user update in the wash view model's state and logs it.
 */
package wash

import se.q8.mobileapp.features.account.domain.model.CurrentUser
import timber.log.Timber

internal class CurrentUserUpdateLambda(private val viewModel: WashViewModel) : (CurrentUser?) -> Unit {
    override fun invoke(user: CurrentUser?) {
        // A null user is stored as is and clears the previous user.
        viewModel.currentUserState.value = user
        Timber.i("Did update current user to: %s", user)
    }
}
