/*
 * Looks up a single station by passing the numeric id straight to the repository. The nullable
 * result matches StationFlow's Station? output.
 */
package app.stations.flow

import app.stations.repository.StationRepository
import se.q8.mobileapp.features.stations.domain.model.Station

internal class StationByIdFlow(
    private val repository: StationRepository
) : StationFlow() {

    override suspend fun doInvoke(input: Long): Station? {
        return repository.getStation(input)
    }
}
