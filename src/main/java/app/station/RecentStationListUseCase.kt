/*
 * Base type for no-argument flow use cases that yield a list of stations.
 */
package app.station

import app.usecase.NoArgFlowUseCase
import se.q8.mobileapp.features.stations.domain.model.Station

abstract class RecentStationListUseCase : NoArgFlowUseCase<List<Station>>()
