package app.rental2

import app.usecase.UseCase
import parking.ParkingSession

/**
 * Takes the ParkingSession to unlock for and yields no result value.
 */
abstract class UnlockCarUseCase : UseCase<ParkingSession, Unit>()
