/*
 * Returns the repository's filter source as the result of a no-argument string use case.
 */
package app.station

import app.stations.repository.StationRepository

class LastSearchQueryUseCase(private val repository: StationRepository) :
    StringUseCase() {

    override suspend fun doInvoke(arg: Unit) = repository.getFilterSource()
}
