package app.rental2

import app.usecase.UseCase
import parking.ParkingSession

/**
 * Takes the parking session whose car is locked and returns no result.
 */
abstract class LockCarUseCase : UseCase<ParkingSession, Unit>()
