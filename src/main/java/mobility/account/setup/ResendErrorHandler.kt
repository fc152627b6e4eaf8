/*
 * On failure, puts the message state back to idle and then shows an error that joins a
 * resend-failure prefix to the mapped error text.
 */
package mobility.account.setup

import se.q8.mobileapp.R
import time.UiState
import time.UiText

internal class ResendErrorHandler(
    private val viewModel: MobilityAccountSetupViewModel
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        val errorState = UiState.Idle<Unit>(null)
        viewModel.updateMessage(errorState)

        // When the mapper returns null, the generic error text is used, giving the resend prefix,
        // then ": ", then the generic message.
        val mapped = viewModel.errorMapper.toErrorMessage(error, null) ?: UiText.Dynamic(R.string.error_generic)
        val prefix = UiText.Dynamic(
            R.string.mobility_error_code_resend_failure
        )
        val message = UiText.Compound(prefix, mapped, separator = ": ")
        viewModel.showError(message)
    }
}
