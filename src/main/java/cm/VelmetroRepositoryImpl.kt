/*
 * Turns velmetro network calls into domain results. The fee and pump lookups map the API's
 * entities directly. Both session reads go through one private helper that adds the station
 * fetched from the station repository. Cancelling needs the session's station id and sends the API
 * only the transaction id. No state is kept between calls.
 */
package cm

import velmetro.request.CancelVelmetroSessionRequest
import payment2.MessageException
import app.velmetro.mapping.toVelmetroSession
import app.velmetro.data.VelmetroRepository
import timber.log.Timber
import app.stations.repository.StationRepository
import se.q8.mobileapp.features.velmetro.data.network.VelmetroAPI
import se.q8.mobileapp.features.velmetro.data.network.VelmetroSessionEntity
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import se.q8.mobileapp.features.velmetro.domain.model.Pump
import se.q8.mobileapp.features.velmetro.domain.model.ReservationFee
import se.q8.mobileapp.features.stations.domain.model.Station

/**
 * Maps velmetro API responses to domain models and attaches each session's station, looked up
 * through the station repository.
 */
class VelmetroRepositoryImpl(
    private val api: VelmetroAPI,
    private val stationRepository: StationRepository
) : VelmetroRepository {
    override suspend fun cancelVelmetroSession(session: VelmetroSession) {
        // A session with no station cannot be cancelled; it fails with a MessageException naming
        // the transaction id before any API call is made.
        val stationId =
            session.station?.id
                ?: throw MessageException("Cannot cancel - missing station id - transactionId=${session.transactionId}")
        api.cancelVelmetroSession(stationId, CancelVelmetroSessionRequest(session.transactionId))
    }

    override suspend fun getReservationFee(station: Station): ReservationFee {
        val entity = api.getReservationFee(station.id)
        // Only the value and currency of the reservation price are carried into the domain fee.
        val fee = ReservationFee(entity.reservationPrice.value, entity.reservationPrice.currency)
        Timber.v("Fetched reservation fee %s.", fee)
        return fee
    }

    override suspend fun getVelmetroPumps(station: Station): List<Pump> {
        // Each pump keeps just its id and number; an empty pump list from the API gives an empty
        // result.
        val pumps = api.getVelmetroCapabilities(station.id).pumps.map { Pump(it.id, it.number) }
        Timber.v("Fetched %s pumps for station %s.", pumps, station)
        return pumps
    }

    /**
     * Shared by both session reads, so both attach the station in the same way.
     */
    private suspend fun convertSessionEntityWithStation(session: VelmetroSessionEntity): VelmetroSession {
        // A failed station lookup still yields a session, just without its station
        val station =
            try {
                stationRepository.getStation(session.stationId)
            } catch (e: Throwable) {
                Timber.e("Failed to get station for id=%d", session.stationId)
                null
            }
        // The station may be null here after a failed lookup.
        return toVelmetroSession(session, station)
    }

    /**
     * Errors from the session call itself are not caught here; only the station lookup is guarded.
     */
    override suspend fun getVelmetroSession(transactionId: String): VelmetroSession =
        convertSessionEntityWithStation(api.getVelmetroSession(transactionId))

    override suspend fun getLatestVelmetroSession(): VelmetroSession =
        convertSessionEntityWithStation(api.getLatestVelmetroSession())
}
