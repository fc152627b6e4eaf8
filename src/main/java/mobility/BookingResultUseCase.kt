package mobility

import app.rental.ScheduledRental2
import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails

/**
 * Use case for retrieving the result of a booking.
 */
abstract class BookingResultUseCase : UseCase<ScheduledRental2, ScheduledRentalCarDetails?>()
