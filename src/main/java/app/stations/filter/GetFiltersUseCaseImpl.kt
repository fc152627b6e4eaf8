/*
 * Reads the filter groups from the repository. Any failure is logged and becomes an empty list.
 */
package app.stations.filter

import app.stations.repository.StationRepository
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

class GetFiltersUseCaseImpl(
    private val repository: StationRepository
) : GetFiltersUseCase() {
    override suspend fun doInvoke(arg: Unit): List<StationFilterGroup> {
        return build()
    }

    suspend fun build(): List<StationFilterGroup> {
        return try {
            repository.getFilterGroups()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.e(e, "Failed to get filters!")
            // To callers, this empty result looks the same as having no filters.
            emptyList()
        }
    }
}
