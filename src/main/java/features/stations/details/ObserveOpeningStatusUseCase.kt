/*
 * Base for use cases mapping a Station to a flow of OpeningStatus.
 */
package features.stations.details

import app.usecase.FlowUseCase
import se.q8.mobileapp.features.stations.domain.model.Station
import stationmodel.OpeningStatus

abstract class ObserveOpeningStatusUseCase : FlowUseCase<Station, OpeningStatus>()
