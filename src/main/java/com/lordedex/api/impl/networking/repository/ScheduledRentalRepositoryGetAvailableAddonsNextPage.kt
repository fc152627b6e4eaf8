/*
 * Loads the next page of add-ons from a relative URL appended to the base URL, and returns null
 * when there is no next page.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.addon.AddOn

/**
 * This runs on the caller's dispatcher, unlike the sibling calls that switch to IO.
 */
internal suspend fun ScheduledRentalRepository.getAvailableAddonsNextPage(nextPaginatedUrl: String?): Paginated<AddOn>?
{
    val url = nextPaginatedUrl
    // No further page: the network check still runs before returning null
    val result = if (url == null) null else scheduleRentalsApiService.getAvailableAddOns(microServiceBaseUrl + url)
    CachingStrategy.checkNetwork()
    return result
}
