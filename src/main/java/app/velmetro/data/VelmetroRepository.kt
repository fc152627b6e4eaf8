package app.velmetro.data

import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import se.q8.mobileapp.features.velmetro.domain.model.ReservationFee
import se.q8.mobileapp.features.stations.domain.model.Station

/**
 * Repository interface for velmetro operations.
 */
interface VelmetroRepository {

    suspend fun saveSession(sessionData: VelmetroSession)

    /**
     * Callers must handle null, since the contract allows no session for a local id.
     */
    suspend fun getVelmetroSession(localId: String): VelmetroSession?

    suspend fun getLatestVelmetroSession(): VelmetroSession?

    /**
     * Calculate reservation fee for a station.
     */
    suspend fun calculateReservationFee(station: Station): ReservationFee?

    /**
     * Prepare a reservation for velmetro.
     */
    suspend fun prepareReservation(
        station: Station
    ): Any
}
