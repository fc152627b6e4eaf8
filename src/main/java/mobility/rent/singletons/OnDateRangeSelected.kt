/*
 * Stores a chosen date range as content in the error state, then forwards it with its current
 * start and end values to setTimeSpan.
 */
package mobility.rent.singletons

import app.rental.ScheduledRentalTimeSpec
import time.UiState

class OnDateRangeSelected(
	private val viewModel: RentalLocationViewModel,
) : (ScheduledRentalTimeSpec) -> Unit {
	override fun invoke(scheduledTimeSpan: ScheduledRentalTimeSpec) {
		viewModel.errorState.value = UiState.Content(scheduledTimeSpan)

		viewModel.setTimeSpan(
			scheduledTimeSpan,
			scheduledTimeSpan.startTimeState.value,
			scheduledTimeSpan.endTimeState.value
		)
	}

}
