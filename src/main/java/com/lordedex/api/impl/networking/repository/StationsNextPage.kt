/*
 * Follows a station list's next-page link, or returns null when there is none, and runs the
 * network check in both cases.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Station

suspend fun ScheduledRentalRepository.getStationsNextPage(nextPaginatedUrl: String?): Paginated<Station>? {
    val cachingResult =
        if (nextPaginatedUrl == null) {
            null
        } else {
            // The link is appended to the base URL, so it must be a relative path.
            val url = microServiceBaseUrl + nextPaginatedUrl
            scheduleRentalsApiService.getStations(url)
        }

    // Runs even when no request was made.
    CachingStrategy.checkNetwork()

    return cachingResult
}
