/*
 * Logs a debug line, then runs the view model's navigation router in its viewModelScope with a
 * CurrentUserConfigurer built for this user, starting the mobility login attempt.
 */
package mobility.presentation

import timber.log.Timber

import androidx.lifecycle.viewModelScope
import se.q8.mobileapp.features.account.domain.model.CurrentUser

internal class MobilityLoginAction(
    private val viewModel: MobilityEntryPointViewModel,
    private val user: CurrentUser
) : Function0<Unit> {
    override fun invoke() {
        Timber.d("Will attempt mobility login.")
        viewModel.navigationRouter.execute(viewModel.viewModelScope, CurrentUserConfigurer(viewModel, user))
    }
}
