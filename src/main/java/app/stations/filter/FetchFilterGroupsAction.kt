/*
 * Use case with no argument that returns the repository's flow of filter groups unchanged.
 */
package app.stations.filter

import kotlinx.coroutines.flow.Flow
import app.stations.repository.StationRepository
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

class FetchFilterGroupsAction(
    private val repository: StationRepository
) : FilterGroupsAction() {
    override suspend fun doInvoke(arg: Unit): Flow<List<StationFilterGroup>> {
        return repository.fetchFilterGroups()
    }
}
