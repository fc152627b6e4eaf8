/*
 * Exposes the repository's station flow, unchanged, as a no-argument station list use case.
 */
package app.station

import app.stations.repository.StationRepository

class FavoriteStationsUseCase(private val repository: StationRepository) :
    StationListUseCase() {

    override suspend fun doInvoke(arg: Unit) = repository.getStationsFlow()
}
