/*
 * Handles a restored session, which may be null. It first marks the pumps state as loaded, then
 * either resumes a session that is not ignorable or falls back to observing location permission.
 */
package velmetro.presentation

import androidx.lifecycle.viewModelScope
import app.event.FuelSessionState
import timber.log.Timber
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import time.UiState

/**
 * Update the UI based on the restored session.
 */
internal class SessionRestoreHandler(val viewModel: VelmetroViewModel) : (VelmetroSession?) -> Unit {
    override fun invoke(session: VelmetroSession?) {
        // This runs on both branches, so any loading state that SessionLoadingAction set on
        // pumpsState is replaced.
        viewModel.pumpsState.value = UiState.Content(Unit)
        // A null session and one with an ignorable status both take the else branch.
        if (session != null && !session.status.ignorable) {
            viewModel.analyticsTracker.dispatch(FuelSessionState.FuelSessionRecovery)
            Timber.i("Restoring session: %s", session)
            viewModel.sessionLoadState.value = UiState.Content(session)
            // The session is stored in sessionLoadState before the in-progress route is sent and
            // observation starts.
            viewModel.effectChannel.invokeInScope(viewModel.viewModelScope, VelmetroDestination.VelmetroInProgressRoute)
            viewModel.observeSession(session)
        }
        else {
            Timber.d("onSessionRestore(): session is null or in an ignorable state (%s).", session?.status)

            // No session to restore, so observe the location permission instead.
            Timber.d("observeLocationPermission(): called")
            viewModel.locationPermissionObserver.launch(viewModel, PermissionSheetConfigurer(viewModel))
        }
    }
}
