/*
 * Base type for use cases that take one station and return nothing.
 */
package app.station

import app.usecase.UseCase
import se.q8.mobileapp.features.stations.domain.model.Station

abstract class StationUseCase : UseCase<Station, Unit>()
