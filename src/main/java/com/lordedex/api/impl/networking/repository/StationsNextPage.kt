package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Station
import kotlin.jvm.internal.Ref

suspend fun ScheduledRentalRepository.getStationsNextPage(nextPaginatedUrl: Ref.ObjectRef<String?>): Paginated<Station>? {
    val cachingResult =
        if (nextPaginatedUrl.element == null) {
            null
        } else {
            // Plain concatenation, so the element must be relative to microServiceBaseUrl.
            val url = microServiceBaseUrl + nextPaginatedUrl.element
            scheduleRentalsApiService.getStations(url)
        }

    CachingStrategy.checkNetwork()

    return cachingResult
}
