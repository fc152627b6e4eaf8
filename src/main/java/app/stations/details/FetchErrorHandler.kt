package app.stations.details

import logging.Logger

/**
 * Only logs, so the station state keeps its previous value.
 */
internal class FetchErrorHandler(private val stationId: Long) : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        Logger.e(exception, "Failed to fetch station details for id=%d!", stationId)
    }
}
