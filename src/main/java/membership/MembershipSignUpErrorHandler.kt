/*
 * Handles a failed membership sign-up by marking the UI state as Error, logging the throwable and
 * sending a dismissible message through the view model's error sink.
 */
package membership

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import timber.log.Timber
import se.q8.mobileapp.R
import time.UiState
import time.UiText

class MembershipSignUpErrorHandler(
    private val viewModel: MembershipViewModel,
): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.uiState.value = UiState.Error<Unit>()

        val cause = viewModel.profileRepository.toErrorMessage(e, null)

        Timber.e(e, "Failed to signUp for membership on profile screen")

        val failed = UiText.Dynamic(R.string.onboarding_membership_error_failed)
        // When the mapper returns a cause, it is appended to the generic failure text after ": ".
        // On null, only the generic text is shown.
        viewModel.errorMessageSink.invoke(
            viewModel.viewModelScope,
            DismissibleMessage(
                if (cause != null) UiText.Compound(failed, cause, separator = ": ") else failed,
            ),
        )
    }
}
