/*
 * Date range callback that ignores the booking, the start and the end.
 */
package carrental.stepper

import app.rental.ScheduledRentalTimeSpec
import java.time.LocalDateTime

internal object NoOpDateRangeCallback : (ScheduledRentalTimeSpec, LocalDateTime, LocalDateTime) -> Unit {
  /**
   * The suppressions silence unused warnings for parameters the function type requires.
   */
  override fun invoke(
    @Suppress("UNUSED_PARAMETER") booking: ScheduledRentalTimeSpec,
    @Suppress("UNUSED_PARAMETER") startTime: LocalDateTime,
    @Suppress("UNUSED_PARAMETER") endTime: LocalDateTime
  ) {
  }
}
