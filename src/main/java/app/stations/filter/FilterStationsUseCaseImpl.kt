/*
 * Passes the given filter groups unchanged to the repository's setFilterGroups and returns
 * nothing.
 */
package app.stations.filter

import app.stations.repository.StationRepository
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

class FilterStationsUseCaseImpl(
    private val repository: StationRepository
) : FilterStationsUseCase() {
    override suspend fun doInvoke(list: List<StationFilterGroup>) {
        repository.setFilterGroups(list)
    }
}
