/*
 * For a station, fetches the reservation fee and then the Velmetro pumps, one call after the
 * other, and combines them into one Pumps value. If either call throws, no Pumps is built.
 */
package app.velmetro.usecase

import app.velmetro.data.VelmetroRepository
import se.q8.mobileapp.features.velmetro.domain.model.Pumps
import se.q8.mobileapp.features.stations.domain.model.Station

class GetVelmetroPumpsUseCase(
    private val repository: VelmetroRepository,
) : VelmetroPumpsUseCase() {

    override suspend fun doInvoke(station: Station): Pumps {
        val fee = repository.getReservationFee(station)
        val pumps = repository.getVelmetroPumps(station)
        return Pumps(
            pumps,
            fee,
        )
    }
}
