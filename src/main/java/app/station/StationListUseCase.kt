/*
 * Base type for no-argument flow use cases yielding a list of stations, extended by
 * FavoriteStationsUseCase.
 */
package app.station

import app.usecase.NoArgFlowUseCase
import se.q8.mobileapp.features.stations.domain.model.Station

abstract class StationListUseCase : NoArgFlowUseCase<List<Station>>()
