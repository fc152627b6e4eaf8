package app.velmetro.data

import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import se.q8.mobileapp.features.velmetro.domain.model.Pump
import se.q8.mobileapp.features.velmetro.domain.model.ReservationFee
import se.q8.mobileapp.features.stations.domain.model.Station

/**
 * Repository interface for velmetro operations.
 */
interface VelmetroRepository {

    suspend fun cancelVelmetroSession(session: VelmetroSession)

    suspend fun getVelmetroSession(transactionId: String): VelmetroSession

    suspend fun getLatestVelmetroSession(): VelmetroSession?

    /**
     * Calculate reservation fee for a station.
     */
    suspend fun getReservationFee(station: Station): ReservationFee

    /**
     * The pumps of a station.
     */
    suspend fun getVelmetroPumps(station: Station): List<Pump>
}
