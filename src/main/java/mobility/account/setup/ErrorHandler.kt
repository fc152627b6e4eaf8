/*
 * Use case error callback that clears the loading message and then shows a combined error message.
 */
package mobility.account.setup

import time.UiState
import time.UiText
import se.q8.mobileapp.R

internal class ErrorHandler(private val viewModel: MobilityAccountSetupViewModel): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Idle with null clears the loading state before the error is shown.
        viewModel.updateMessage(
            UiState.Idle(null)
        )

        // The message reads as the telephone validation failure text, then ": ", then the mapped
        // error text, or the generic error text when the mapper returns null.
        viewModel.showError(
            UiText.Compound(
                UiText.Dynamic(
                    R.string.mobility_error_telephone_validation_failure
                ),
                viewModel.errorMapper.toErrorMessage(error, null) ?: UiText.Dynamic(R.string.error_generic),
                separator = ": "
            )
        )
    }

}
