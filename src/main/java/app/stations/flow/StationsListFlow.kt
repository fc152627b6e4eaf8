/*
 * Returns the repository's full station list. The input is Unit because no parameter is needed.
 */
package app.stations.flow

import app.stations.repository.StationRepository
import se.q8.mobileapp.features.stations.domain.model.Station

internal class StationsListFlow(
    private val repository: StationRepository
) : StationsFlow() {

    override suspend fun doInvoke(input: Unit): List<Station> {
        return repository.getStations()
    }
}
