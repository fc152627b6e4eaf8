package app.stations.repository

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import se.q8.mobileapp.features.stations.domain.model.Station
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

/**
 * Repository for station operations.
 */
interface StationRepository {
    // Observable state
    /**
     * The current search query; a new collector gets the current value at once.
     */
    fun getFilterSource(): MutableStateFlow<String>
    fun getRecentStations(): Flow<List<Station>>
    fun observeStations(): Flow<List<Station>>

    // One-time operations (suspend)
    suspend fun getStations(): List<Station>
    suspend fun getFilterGroups(): List<StationFilterGroup>
    /**
     * The result is nullable, so callers must handle the no-station case.
     */
    suspend fun getStation(id: Long): Station?
    suspend fun findNearestStation(latLng: LatLng): Station?

    // Flows obtained by suspending calls
    suspend fun getStationsFlow(): Flow<List<Station>>
    suspend fun fetchFilterGroups(): Flow<List<StationFilterGroup>>

    // State management
    fun setFilterGroups(filterGroups: List<StationFilterGroup>)
    fun setSelectedStation(station: Station)
    /**
     * Takes the search query as a String, while getStation takes a Long id.
     */
    fun selectStationId(id: String)
}
