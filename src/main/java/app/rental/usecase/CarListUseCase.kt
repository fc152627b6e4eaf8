package app.rental.usecase

import app.rental.AvailableCarsQuery
import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar

// ---------------------------------------------------------------------------
// CarListUseCase
// ---------------------------------------------------------------------------

/**
 * Use case that fetches the available cars for a query.
 *
 * @param query [AvailableCarsQuery] encapsulating the search parameters.
 * @return List of available [RentalCar] entities.
 */
abstract class CarListUseCase : UseCase<AvailableCarsQuery, List<RentalCar>>()
