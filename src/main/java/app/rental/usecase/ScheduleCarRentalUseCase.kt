package app.rental.usecase

import app.rental.CarRentalRequest
import app.usecase.UseCase

/**
 * Use case that schedules a car rental
 * @param params  The [CarRentalRequest] object
 */
abstract class ScheduleCarRentalUseCase : UseCase<CarRentalRequest, Unit>()
