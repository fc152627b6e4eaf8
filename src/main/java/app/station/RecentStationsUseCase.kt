/*
 * Serves the repository's recent stations as a no-argument use case, with no filtering or mapping
 * here.
 */
package app.station

import app.stations.repository.StationRepository

class RecentStationsUseCase(private val repository: StationRepository) :
    RecentStationListUseCase() {

    override suspend fun doInvoke(arg: Unit) = repository.getRecentStations()
}
