/*
 * Handles a chosen start time by writing it to the start state and reporting the booking together
 * with both times to the range callback.
 */
package carrental.stepper

import androidx.compose.runtime.MutableState
import app.rental.ScheduledRentalTimeSpec
import java.time.LocalDateTime

internal class StartDateSelectedHandler(
  private val startTime: MutableState<LocalDateTime>,
  private val endTime: MutableState<LocalDateTime>,
  private val onRangeChanged: (ScheduledRentalTimeSpec, LocalDateTime, LocalDateTime) -> Unit,
  private val booking: ScheduledRentalTimeSpec
) : (LocalDateTime) -> Unit {
  override fun invoke(chosenStartTime: LocalDateTime) {
    startTime.value = chosenStartTime
    // The end state is not changed here, so it keeps its earlier value.
    onRangeChanged(booking, endTime.value, startTime.value)
  }
}
