/*
 * Handles a successful damage report. It records a report event, shows a dismissible success
 * message, sets the status to idle and then navigates up.
 */
package damage.presentation

import androidx.lifecycle.viewModelScope
import app.event.MobilityEvent
import app.message.DismissibleMessage
import nav.destination.Up
import se.q8.mobileapp.R
import time.UiState
import time.UiText

class OnReportSuccessAction constructor(private val viewModel: ReportDamageViewModel) : (Unit) -> Unit {

	override fun invoke(resp: Unit) {
		viewModel.tracker.dispatch(MobilityEvent.ReportDamage)
		// The success text goes through errorEvents, the same message use case the error path
		// uses.
		viewModel.errorEvents(
			viewModel.viewModelScope,
			DismissibleMessage(
				message = UiText.Dynamic(R.string.mobility_details_active_report_success)
			)
		)
		viewModel.statusState.value = UiState.Idle(null)
		viewModel.successEvents(
			viewModel.viewModelScope,
			Up
		)
	}

}
