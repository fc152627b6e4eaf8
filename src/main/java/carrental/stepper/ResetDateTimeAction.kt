/*
 * Prepares the shared picker state to choose a start time. It bounds the choice by the booking's
 * start window, preselects the current start, and opens the date picker with the time picker
 * closed.
 */
package carrental.stepper

import androidx.compose.runtime.MutableState
import app.rental.ScheduledRentalTimeSpec
import datepicker.DateTimePickerState
import java.time.LocalDateTime

internal class ResetDateTimeAction(
  private val stateHolder: DateTimePickerState,
  private val booking: ScheduledRentalTimeSpec,
  private val initialTime: MutableState<LocalDateTime>
) : () -> Unit {
  override fun invoke() {
    stateHolder.minDateTime.value = booking.minStartTime
    stateHolder.maxDateTime.value = booking.maxStartTime
    stateHolder.preselectedDateTime.value = initialTime.value
    // Opening the date picker and closing the time picker makes the choice start at the date.
    stateHolder.datePickerOpen.value = true
    stateHolder.timePickerOpen.value = false
  }
}
