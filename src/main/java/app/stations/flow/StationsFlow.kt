/*
 * Base type for configured use cases producing a list of stations.
 */
package app.stations.flow

import app.usecase.ConfiguredUseCase
import se.q8.mobileapp.features.stations.domain.model.Station

abstract class StationsFlow : ConfiguredUseCase<List<Station>>()
