package app.stations.filter

import app.stations.repository.StationRepository
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

class FetchFilterGroupsAction(
    private val repository: StationRepository
) : FilterGroupsAction() {
    override suspend fun doInvoke(arg: Unit): List<StationFilterGroup> {
        // Delegates straight to the repository; errors are not caught here.
        return repository.fetchFilterGroups()
    }
}
