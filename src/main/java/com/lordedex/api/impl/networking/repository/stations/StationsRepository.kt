package com.lordedex.api.impl.networking.repository.stations

import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.Station

internal class StationsRepository(private val stationsApiService: StationsApiService) {

    /**
     * Get cached stations.
     * */
    val cachedStations: List<Station>
        get() = stationsApiService.getCachedStations()

    suspend fun getStation(stationId: String, rental: Rental?): Station {
        return stationsApiService.getStation(
            stationId,
            isWithinRentalFlowForStation(stationId, rental)
        )
    }

    /**
     * Cache use applies only when stationId equals the rental's scheduled start station. A null
     * rental or scheduledRental gives false, so the station comes from the network only.
     */
    @Throws(Exception::class)
    private fun isWithinRentalFlowForStation(stationId:String,rental: Rental?) = stationId == rental?.scheduledRental?.startStationId

    /**
     * Get the access code of the station with [stationId].
     */
    suspend fun getStationAccessCode(stationId: String, rental: Rental?): String? {
        return stationsApiService.getStationAccessCode(
            stationId,
            isWithinRentalFlowForStation(stationId, rental)
        )
    }

    /**
     * Get stations for a given [market].
     *
     * @param market the market for which we want to fetch stations
     */
    suspend fun getStations(market: Market, profileMode: Customer.ProfileMode): List<Station> =
        stationsApiService.getStations(market.id, profileMode)
}
