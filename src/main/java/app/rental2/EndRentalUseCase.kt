/*
 * Declares the use case that takes an ActiveRental and returns nothing.
 */
package app.rental2

import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental

abstract class EndRentalUseCase : UseCase<ActiveRental, Unit>()
