package velmetro.presentation

import timber.log.Timber
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession

/**
 * Logs each session update and passes it on to the view model.
 */
private class SessionUpdateHandler(val viewModel: VelmetroViewModel) : (VelmetroSession) -> Unit {
    override fun invoke(session: VelmetroSession) {
        // Logged before the state update, so the entry appears even if updating throws.
        Timber.d("Received session update: %s", session)
        viewModel.updateSessionState(session)
    }
}
