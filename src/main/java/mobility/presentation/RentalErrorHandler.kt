/*
 * Error callback for rental loading. The booking repository maps the throwable to a UiText,
 * defaulting to the generic error string. The handler stores it as an Error state in errorState
 * and emits a DismissibleMessage on the view model's scope.
 */
package mobility.presentation

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import se.q8.mobileapp.R
import time.UiState
import time.UiText

class RentalErrorHandler(private val viewModel: MobilityViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val message = viewModel.bookingRepository.toErrorMessage(error, UiText.Dynamic(R.string.error_generic))!!
        viewModel.errorState.value = UiState.Error(message = message)
        viewModel.contentState.invokeInScope(viewModel.viewModelScope, DismissibleMessage(message))
    }
}
