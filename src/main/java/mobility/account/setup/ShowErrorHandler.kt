/*
 * Error callback that stores the throwable as the view model's error state, then shows a message
 * made of the driving-licence failure text and the mapped error text.
 */
package mobility.account.setup

import se.q8.mobileapp.R
import time.UiState
import time.UiText

internal class ShowErrorHandler(
    private val viewModel: MobilityAccountSetupViewModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.updateMessage(UiState.Error(error, null))
        // Falls back to the generic error string when the mapper returns null.
        val errorText = viewModel.errorMapper.toErrorMessage(error, null) ?: UiText.Dynamic(R.string.error_generic)
        // The parts are passed in that order, with ": " as the separator.
        viewModel.showError(
            UiText.Compound(
                UiText.Dynamic(resId = R.string.mobility_error_driving_license_failure
                ),
                errorText,
                separator = ": "
            )
        )
    }
}
