package damage.presentation

import androidx.lifecycle.viewModelScope
import app.errors.ErrorMapper
import app.message.DismissibleMessage
import time.UiState

class OnReportErrorAction constructor(private val viewModel: ReportDamageViewModel) : (Throwable) -> Unit {

	override fun invoke(error: Throwable) {
		// Idle is set before the error message is built, so the sending state always ends.
		viewModel.statusState.value = UiState.Idle(null)
		val message = ErrorMapper(error,viewModel.errorMapper)
		viewModel.errorEvents(
			coroutineScope = viewModel.viewModelScope,
			message = DismissibleMessage(message)
		)
	}

}
