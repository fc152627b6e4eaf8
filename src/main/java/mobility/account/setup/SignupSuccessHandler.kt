/*
 * Success callback for mobility sign-up. It dispatches the SignedUp analytics event, resets the
 * message state to Idle, and passes the returned user to continueWithUser to choose the next step.
 */
package mobility.account.setup

import app.event.MobilityEvent
import app.rental.MobilityUser
import time.UiState
import timber.log.Timber

internal class SignupSuccessHandler(
    private val viewModel: MobilityAccountSetupViewModel,
) : (MobilityUser) -> Unit {

    override fun invoke(mobilityUser: MobilityUser) {

        viewModel.analyticsTracker.dispatch(MobilityEvent.SignedUp)

        Timber.d("Mobility signup was successful.")

        // Set base state when sign-up succeeds.
        viewModel.messageState.value = UiState.Idle(null)

        // The message state is reset before this call, so any step or navigation it triggers
        // starts from Idle.
        viewModel.continueWithUser(mobilityUser = mobilityUser)
    }
}
