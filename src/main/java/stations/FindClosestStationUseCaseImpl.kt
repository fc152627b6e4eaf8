/*
 * Asks the repository for the station nearest the given position. A null result becomes a thrown
 * StationNotFoundException instead of being returned.
 */
package stations

import app.stations.repository.StationRepository
import com.google.android.gms.maps.model.LatLng
import se.q8.mobileapp.features.stations.domain.model.Station

class FindClosestStationUseCaseImpl(private val stationRepository: StationRepository) :
    ClosestStationUseCase() {
    override suspend fun doInvoke(params: LatLng): Station =
        stationRepository.findNearestStation(params) ?: throw StationNotFoundException()
}
