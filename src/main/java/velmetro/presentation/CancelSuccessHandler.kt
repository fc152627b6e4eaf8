/*
 * Handles a successful cancel by reporting it to analytics as successful; it leaves the UI state
 * unchanged and only logs that the next session status comes from polling.
 */
package velmetro.presentation

import app.event.FuelSessionState
import timber.log.Timber

internal class CancelSuccessHandler(
    private val viewModel: VelmetroViewModel,
) : (Unit) -> Unit {

    override fun invoke(unit: Unit) {
        viewModel.analyticsTracker.dispatch(FuelSessionState.FuelSessionCancelled(true))
        Timber.d("Cancel was successful - will await next session status via polling use case")
    }
}
