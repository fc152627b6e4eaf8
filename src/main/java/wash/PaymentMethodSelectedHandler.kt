/*
 * Success callback that records a subscription-cancelled analytics event, sets the UI state to
 * idle, and then launches the cancellation effect, which opens the feedback sheet.
 */
package wash

import app.event.WashEvent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import time.UiState

internal class PaymentMethodSelectedHandler(private val viewModel: WashProductsViewModel) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        viewModel.analyticsTracker.dispatch(WashEvent.WashSubscriptionCancelled)
        viewModel.uiState.value = UiState.Idle(null)
        viewModel.viewModelScope.launch { CancelSubscriptionEffect(viewModel)() }
    }
}
