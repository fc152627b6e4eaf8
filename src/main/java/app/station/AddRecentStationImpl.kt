/*
 * Records the chosen station by handing it to the repository as the selected station, returning
 * nothing.
 */
package app.station

import se.q8.mobileapp.features.stations.domain.model.Station
import app.stations.repository.StationRepository

class AddRecentStationImpl(private val repository: StationRepository) :
    StationUseCase() {

    override suspend fun doInvoke(arg: Station) {
        repository.setSelectedStation(arg)
    }
}
