/*
 * Creates a new mutable state that starts from the booking's current endTimeState value.
 */
package carrental.stepper

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.rental.ScheduledRentalTimeSpec
import java.time.LocalDateTime

internal class MinDateStateInit(
  private val booking: ScheduledRentalTimeSpec
) : () -> MutableState<LocalDateTime> {
  override fun invoke(): MutableState<LocalDateTime> =
    mutableStateOf<LocalDateTime>(
      booking.endTimeState.value,
    )
}
