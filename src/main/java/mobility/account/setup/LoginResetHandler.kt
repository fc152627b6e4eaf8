/*
 * Reacts to each current-user emission. When a user is present and the view model's mobility flag
 * is set, it marks the pending entry point active and launches ObserveCurrentUserJob in the view
 * model scope.
 */
package mobility.account.setup

import androidx.lifecycle.viewModelScope
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import app.mobility.nav.MobilityNavHelper
import kotlinx.coroutines.launch
import timber.log.Timber

internal class LoginResetHandler(private val viewModel: MobilityViewModel) :
    (CurrentUser?) -> Unit {

    override fun invoke(user: CurrentUser?) {
        // A null emission makes this false, so a null user never triggers the reset.
        val isUserLoggedIn = user != null
        val isMobilityEnabled = viewModel.mobilityEnabled

        // A login or signup while mobility is active restarts the mobility flow.
        if (isMobilityEnabled && isUserLoggedIn) {
            Timber.d("Will reset mobility due to login/signup.")
            MobilityNavHelper.logMessage("Resetting pending entry point flag to true.")
            viewModel.entryPoints.active.set(true)

            // Launched in viewModelScope, so the job is cancelled when the view model is cleared.
            viewModel.viewModelScope.launch(block = ObserveCurrentUserJob(viewModel))
        }
    }
}
