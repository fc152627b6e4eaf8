/*
 * Abstract configured use case whose result is a MapSelection.
 */
package stations2

import app.usecase.ConfiguredUseCase
import stationmodel.MapSelection

abstract class GetCurrentStationUseCase : ConfiguredUseCase<MapSelection>()
