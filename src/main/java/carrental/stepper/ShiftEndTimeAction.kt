/*
 * Prepares the shared picker state to choose an end time within the booking's rental duration
 * limits, counted from the current start, with the current end preselected. It then opens the date
 * picker with the time picker closed.
 */
package carrental.stepper

import androidx.compose.runtime.MutableState
import app.rental.ScheduledRentalTimeSpec
import datepicker.DateTimePickerState
import java.time.LocalDateTime

internal class ShiftEndTimeAction(
  private val booking: ScheduledRentalTimeSpec,
  private val stateHolder: DateTimePickerState,
  private val startTime: MutableState<LocalDateTime>,
  private val preselectedTime: MutableState<LocalDateTime>
) : () -> Unit {
  override fun invoke() {
    val minSelectableEndTime = startTime.value.plus(booking.minRentalDuration)
    // Example: a start of 10:00 with a one hour minimum and a 24 hour maximum gives bounds of
    // 11:00 that day to 10:00 the next day.
    val maxSelectableEndTime = startTime.value.plus(booking.maxRentalDuration)
    val selectedEndTime = preselectedTime.value
    stateHolder.minDateTime.value = minSelectableEndTime
    stateHolder.maxDateTime.value = maxSelectableEndTime
    // The preselected value is copied as it is and is not clamped to the new bounds.
    stateHolder.preselectedDateTime.value = selectedEndTime
    stateHolder.datePickerOpen.value = true
    stateHolder.timePickerOpen.value = false
  }
}
