/*
 * Handles a picked date by setting the start to that date and the end to the start plus the
 * booking's minimum rental duration.
 */
package carrental.stepper

import androidx.compose.runtime.MutableState
import app.rental.ScheduledRentalTimeSpec
import java.time.LocalDateTime

internal class DateSelectedHandler(
  private val startTime: MutableState<LocalDateTime>,
  private val endTime: MutableState<LocalDateTime>,
  private val onRangeChanged: (ScheduledRentalTimeSpec, LocalDateTime, LocalDateTime) -> Unit,
  private val booking: ScheduledRentalTimeSpec
) : (LocalDateTime) -> Unit {
  override fun invoke(date: LocalDateTime) {
    startTime.value = date
    // Example: a date of 10:00 with a two hour minimum gives an end of 12:00.
    endTime.value = date.plus(booking.minRentalDuration)
    // The callback reads the states just written, so it receives the new range.
    onRangeChanged(booking, startTime.value, endTime.value)
  }
}
