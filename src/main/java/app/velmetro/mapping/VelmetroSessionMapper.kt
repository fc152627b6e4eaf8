/*
 * Maps a network session entity plus an optional station into a domain VelmetroSession. A missing
 * product gives a null unit and a volume of 0.0, a missing pump becomes "-", and an unrecognised
 * state makes the mapping fail.
 */
package app.velmetro.mapping

import timber.log.Timber
import se.q8.mobileapp.features.velmetro.data.network.VelmetroSessionEntity
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSessionStatus
import se.q8.mobileapp.features.stations.domain.model.Station

fun toVelmetroSession(entity: VelmetroSessionEntity, station: Station?): VelmetroSession {
    return VelmetroSession(
        transactionId = entity.transactionId,
        date = entity.date,
        station = station,
        unit = entity.product?.unitMeasure,
        total = entity.amount,
        currency = entity.currency,
        volume = entity.product?.unitCount ?: 0.0,
        pump = entity.pump ?: "-",
        status = runCatching { VelmetroSessionStatus.valueOf(entity.state.uppercase()) }.onFailure {
            // The state is uppercased in a locale-independent way and must exactly match an enum
            // constant name. On a mismatch, the failure is logged here, and getOrThrow then
            // rethrows it, so the whole mapping throws.
            Timber.e(it, "Failed to parse VelmetroSessionStatus of %s!", entity.state)
        }.getOrThrow(),
    )
}
