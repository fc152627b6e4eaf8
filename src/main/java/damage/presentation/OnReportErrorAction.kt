/*
 * Handles a failed damage report: it returns the status to idle and shows a dismissible message
 * built from the error.
 */
package damage.presentation

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import se.q8.mobileapp.R
import time.UiState
import time.UiText

class OnReportErrorAction constructor(private val viewModel: ReportDamageViewModel) : (Throwable) -> Unit {

	override fun invoke(error: Throwable) {
		viewModel.statusState.value = UiState.Idle(null)
		// The generic error text is the fallback; the !! throws if the mapper still returns null.
		val message = viewModel.errorMapper.toErrorMessage(error, UiText.Dynamic(R.string.error_generic))!!
		viewModel.errorEvents(
			viewModel.viewModelScope,
			DismissibleMessage(message)
		)
	}

}
