/*
 * Handles a failed user patch by setting the message state to an error with no payload, then
 * showing the patch-failure text joined by ": " to the mapped error, or to the generic error when
 * mapping returns null.
 */
package mobility.account.setup

import se.q8.mobileapp.R
import time.UiState
import time.UiText

internal class PatchFailureHandler(val viewModel: MobilityAccountSetupViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.updateMessage(UiState.Error(null))
        viewModel.showError(
            UiText.Compound(
                UiText.Dynamic(R.string.mobility_error_user_patch_failure),
                viewModel.errorMapper.toErrorMessage(
                    error, null,
                    errorResponseHandler = InvalidFormatErrorMapper
                ) ?: UiText.Dynamic(R.string.error_generic),
                separator = ": "
            )
        )
    }
}
