/*
 * Creates a new mutable state that starts from the booking's current startTimeState value.
 */
package carrental.stepper

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.rental.ScheduledRentalTimeSpec
import java.time.LocalDateTime

internal class MaxDateStateInit(
  private val booking: ScheduledRentalTimeSpec
) : () -> MutableState<LocalDateTime> {
  override fun invoke(): MutableState<LocalDateTime> =
    mutableStateOf<LocalDateTime>(
      booking.startTimeState.value,
    )
}
