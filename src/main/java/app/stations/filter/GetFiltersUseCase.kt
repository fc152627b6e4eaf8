/*
 * Base for configured use cases that produce a list of station filter groups.
 */
package app.stations.filter

import app.usecase.ConfiguredUseCase
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

abstract class GetFiltersUseCase : ConfiguredUseCase<List<StationFilterGroup>>()
