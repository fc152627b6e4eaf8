package app.rental2

import app.usecase.UseCase
import parking.ParkingSession

/**
 * Takes the parking session whose rental ends and returns no result.
 */
abstract class EndRentalUseCase : UseCase<ParkingSession, Unit>()
