package app.rental.usecase

import app.usecase.ConfiguredUseCase
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation

// ---------------------------------------------------------------------------
// LocationsUseCase
// ---------------------------------------------------------------------------

/**
 * Use case that fetches the list of available rental locations.
 * No params are required.
 *
 * @return List of available [RentalLocation] entities.
 */
abstract class LocationsUseCase : ConfiguredUseCase<List<RentalLocation>>()
