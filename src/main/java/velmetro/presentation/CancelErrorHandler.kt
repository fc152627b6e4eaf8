/*
 * Handles a failed cancel by reporting the cancel to analytics as unsuccessful, emitting a fixed
 * cancel error text, and putting the fleet card state back to idle.
 */
package velmetro.presentation

import app.event.FuelSessionState
import se.q8.mobileapp.R
import time.UiState
import time.UiText

internal class CancelErrorHandler(
    private val viewModel: VelmetroViewModel,
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        viewModel.analyticsTracker.dispatch(FuelSessionState.FuelSessionCancelled(false))
        val errorText = UiText.Dynamic(
            R.string.fuel_transaction_error_cancel
        )
        viewModel.emitError(errorText)
        viewModel.fleetCardState.value = UiState.Idle(null)
    }
}
