package app.rental.usecase

import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import app.usecase.UseCase

// ---------------------------------------------------------------------------
// AddOnsUseCase
// ---------------------------------------------------------------------------

/**
 * Use case that fetches add-ons (extras) available for renting a car
 * @param params  The [RentalCar] for which add-ons are requested.
 * @return        List of available [RentalAddOn] entities for the given car.
 */
abstract class AddOnsUseCase : UseCase<RentalCar, List<RentalAddOn>>()
