/*
 * Logs a failed station-details fetch as an error and includes the station id in the message.
 */
package app.stations.details

import timber.log.Timber
internal class FetchErrorHandler(private val stationId: Long) : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        Timber.e(exception, "Failed to fetch station details for id=%d!", stationId)
    }
}
