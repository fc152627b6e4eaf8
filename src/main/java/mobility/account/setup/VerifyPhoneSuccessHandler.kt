/*
 * On success, puts the message state back to idle, then passes the phone-verified text to
 * showError, so the success text is shown through the same path as errors.
 */
package mobility.account.setup

import se.q8.mobileapp.R
import time.UiState
import time.UiText

internal class VerifyPhoneSuccessHandler(
    private val viewModel: MobilityAccountSetupViewModel
) : (Unit) -> Unit {

    override fun invoke(it: Unit) {
        val idleState = UiState.Idle<Unit>(null)
        viewModel.updateMessage(idleState)

        val message = UiText.Dynamic(
            R.string.mobility_onboarding_verify_phone_success
        )
        viewModel.showError(message)
    }
}
