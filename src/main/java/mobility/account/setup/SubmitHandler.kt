/*
 * Callback for a verified user. It records a phone verified event, resets the message state to
 * idle with no text, and then continues setup with that user.
 */
package mobility.account.setup

import app.rental.MobilityUser
import app.event.MobilityEvent
import time.UiState

internal class SubmitHandler(private val viewModel: MobilityAccountSetupViewModel):
    (MobilityUser) -> Unit {

    override fun invoke(user: MobilityUser) {
        viewModel.analyticsTracker.dispatch(
            MobilityEvent.PhoneVerified
        )

        viewModel.messageState.value = UiState.Idle(null)
        viewModel.continueWithUser(user)
    }
}
