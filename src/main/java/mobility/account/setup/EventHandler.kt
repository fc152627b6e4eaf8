/*
 * Handles a submitted user in a fixed order: it records the licence-submitted analytics event,
 * resets the message state to idle, then hands the user to the view model.
 */
package mobility.account.setup

import app.event.MobilityEvent
import app.rental.MobilityUser
import time.UiState

internal class EventHandler(
    private val viewModel: MobilityAccountSetupViewModel
): (MobilityUser) -> Unit {
    override fun invoke(user: MobilityUser) {
        viewModel.analyticsTracker.dispatch(MobilityEvent.DrivingLicenseSubmitted)
        viewModel.messageState.value = UiState.Idle(null)
        viewModel.continueWithUser(user)
    }
}
