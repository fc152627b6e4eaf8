/*
 * Use case with no argument that returns the repository's observed station list as a flow, without
 * mapping it.
 */
package app.stations.filter

import kotlinx.coroutines.flow.Flow
import app.stations.repository.StationRepository
import se.q8.mobileapp.features.stations.domain.model.Station

class FetchStationsAction(
    private val repository: StationRepository
) : StationsAction() {
    override suspend fun doInvoke(args: Unit): Flow<List<Station>> {
        return repository.observeStations()
    }
}
