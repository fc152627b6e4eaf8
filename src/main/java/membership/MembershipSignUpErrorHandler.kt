package membership

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import errors.mapErrorToUiText
import timber.log.Timber
import se.q8.mobileapp.R
import time.UiState
import time.UiText

class MembershipSignUpErrorHandler(
    private val viewModel: MembershipViewModel,
): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // The state is set to Error before the cause is mapped, so it is already Error if the
        // mapping throws.
        viewModel.uiState.value = UiState.Error()

        val cause = mapErrorToUiText(
            error = e,
            repository = viewModel.profileRepository,
        )

        Timber.e(e, "Failed to signUp for membership on profile screen")

        // The message reads as the generic failure text, then ": ", then the mapped cause, as in
        // "<failed text>: <cause>".
        viewModel.errorMessageSink.invoke(
            viewModelScope = viewModel.viewModelScope,
            params = DismissibleMessage(
                UiText.Compound(
                    UiText.Dynamic(R.string.onboarding_membership_error_failed),
                    cause,
                    separator = ": ",
                ),
            ),
        )
    }
}
