package app.stations.repository

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import se.q8.mobileapp.features.stations.domain.model.Station
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

/**
 * Repository for station operations.
 */
interface StationRepository {
    // Observable state
    val stationsFlow: SharedFlow<List<Station>>
    val filterGroupsFlow: SharedFlow<List<StationFilterGroup>>
    /**
     * This is a StateFlow, so a new collector gets the current value at once.
     */
    val filterSource: StateFlow<List<StationFilterGroup>>

    // One-time operations (suspend)
    suspend fun getStations(): List<Station>
    suspend fun getFilterGroups(): List<StationFilterGroup>
    /**
     * The result is nullable, so callers must handle the no-station case.
     */
    suspend fun getStation(id: Long): Station?
    suspend fun findNearestStation(location: LatLng): Station?

    // Flows obtained by suspending calls
    suspend fun observeStations(): Flow<List<Station>>
    suspend fun observeFilterGroups(): Flow<List<StationFilterGroup>>

    // State management
    fun setStations(stations: List<Station>)
    fun setSelectedStation(station: Station?)
    /**
     * Takes a String id, while getStation takes a Long.
     */
    fun selectStationId(stationId: String)
}
