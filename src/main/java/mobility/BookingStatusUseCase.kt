package mobility

import app.rental.MobilityUser
import app.usecase.ConfiguredUseCase

/**
 * Use case for retrieving the booking status.
 */
abstract class BookingStatusUseCase : ConfiguredUseCase<MobilityUser?>()
