package velmetro.presentation

import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession

/**
 * Retry action that observes the given session again.
 */
internal class RetrySessionAction(val viewModel: VelmetroViewModel, val session: VelmetroSession) : () -> Unit {
    override fun invoke() {
        // Re-observes the session captured when the error occurred, not a newly fetched one.
        viewModel.observeSession(session)
    }
}
