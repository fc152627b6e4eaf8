/*
 * Abstract use case taking no input that streams the active rental, or null.
 */
package app.rental2

import app.usecase.NoArgFlowUseCase
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental

abstract class ActiveRentalUseCase : NoArgFlowUseCase<ActiveRental?>()
