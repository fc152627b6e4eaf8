/*
 * Base for no-argument use cases that stream lists of stations.
 */
package app.stations.filter

import app.usecase.NoArgFlowUseCase
import se.q8.mobileapp.features.stations.domain.model.Station

abstract class StationsAction : NoArgFlowUseCase<List<Station>>()
