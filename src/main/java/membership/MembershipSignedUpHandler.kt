/*
 * On a successful sign-up, reports the activation event, resets the state to Idle and navigates Up
 * through the view model's navigation sink.
 */
package membership

import androidx.lifecycle.viewModelScope
import app.event.AccountMigrationEvent
import nav.destination.Up
import time.UiState

class MembershipSignedUpHandler(
    private val viewModel: MembershipViewModel,
): (Unit) -> Unit {
    override fun invoke(result: Unit) {
        viewModel.analyticsTracker.dispatch(AccountMigrationEvent.MembershipActivate)

        viewModel.uiState.value = UiState.Idle(null)

        viewModel.navigationSink.invoke(
            viewModel.viewModelScope,
            Up,
        )
    }
}
