package mobility

import app.rental.ScheduledRental2
import app.usecase.UseCase

/**
 * Use case for cancelling a booking.
 */
abstract class CancelBookingUseCase : UseCase<ScheduledRental2, Unit>()
