/*
 * Passes a query string to the repository's station-id selection, forwarding it as given and
 * returning nothing.
 */
package app.station

import app.stations.repository.StationRepository

class UpdateSearchQueryUseCase(private val repository: StationRepository) :
    StationSearchQueryUseCase() {

    override suspend fun doInvoke(query: String) {
        repository.selectStationId(query)
    }
}
