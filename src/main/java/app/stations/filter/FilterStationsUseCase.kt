/*
 * Base for use cases that take filter groups and return nothing.
 */
package app.stations.filter

import app.usecase.UseCase
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

abstract class FilterStationsUseCase : UseCase<List<StationFilterGroup>, Unit>()
