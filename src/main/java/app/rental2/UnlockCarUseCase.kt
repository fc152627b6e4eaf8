package app.rental2

import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental

/**
 * Takes the ActiveRental to unlock for and yields no result value.
 */
abstract class UnlockCarUseCase : UseCase<ActiveRental, Unit>()
