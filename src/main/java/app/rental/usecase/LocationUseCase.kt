package app.rental.usecase

import app.rental.ScheduledRentalTimeSpec
import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation

/**
 * Use case that fetches the [ScheduledRentalTimeSpec] for a given rental location.
 *
 * @param params [RentalLocation] to query.
 * @return [ScheduledRentalTimeSpec] for the location.
 */
abstract class LocationUseCase : UseCase<RentalLocation, ScheduledRentalTimeSpec>()
