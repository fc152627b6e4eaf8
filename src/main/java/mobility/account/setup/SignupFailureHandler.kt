/*
 * Failure callback for mobility sign-up. It logs the error, returns the message state to Idle, and
 * shows a dismissible message. The message pairs the sign-up failure text with the mapped error
 * text. When the mapper returns null, the generic error text is used instead.
 */
package mobility.account.setup

import se.q8.mobileapp.R
import time.UiState
import time.UiText
import timber.log.Timber

internal class SignupFailureHandler(
    private val viewModel: MobilityAccountSetupViewModel,
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) = with(viewModel) {

        Timber.e(error, "Mobility signup failed!")

        // Set base state when error occurs.
        updateMessage(newMessageState = UiState.Idle(null))

        // Display error to user.
        val errorText = errorMapper.toErrorMessage(error, null) ?: UiText.Dynamic(R.string.error_generic)
        // The two texts are joined by ": ", giving "<sign-up failure text>: <error text>".
        showError(
            message = UiText.Compound(
                UiText.Dynamic(R.string.mobility_error_signup_failure),
                errorText,
                separator = ": ",
            )
        )
    }
}
