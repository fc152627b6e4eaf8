/*
 * Base type for use cases that map a Long id to a nullable Station.
 */
package app.stations.flow

import app.usecase.UseCase
import se.q8.mobileapp.features.stations.domain.model.Station

abstract class StationFlow : UseCase<Long, Station?>()
