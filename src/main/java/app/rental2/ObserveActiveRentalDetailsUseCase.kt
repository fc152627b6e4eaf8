package app.rental2

import app.usecase.NoArgFlowUseCase
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails

/**
 * Emits nullable details, which the flat-map step forwards as null.
 */
abstract class ObserveActiveRentalDetailsUseCase : NoArgFlowUseCase<ActiveRentalDetails?>()
