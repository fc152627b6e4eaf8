/*
 * Narrows the repository's station list to the stations that offer any of the given item ids.
 */
package app.stations.filter

import app.stations.repository.StationRepository
import se.q8.mobileapp.features.stations.domain.model.Station

class FilterStationsInPlaceUseCaseImpl(
    private val repository: StationRepository
) : FilterStationsInPlaceUseCase() {
    override suspend fun doInvoke(list: List<String>): List<Station> {
        // A station is kept when any item in any of its service groups has an id in the list. An
        // empty id list therefore returns no stations.
        return repository.getStations()
            .filter { station ->
                station.services.any { group ->
                    group.items.any { item ->
                        item.id in list
                    }
                }
            }
    }
}
