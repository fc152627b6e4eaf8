/*
 * Base for no-argument use cases that stream lists of station filter groups.
 */
package app.stations.filter

import app.usecase.NoArgFlowUseCase
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

abstract class FilterGroupsAction : NoArgFlowUseCase<List<StationFilterGroup>>()
