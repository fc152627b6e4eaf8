/*
 * Fetches the start dates a station offers for a profile mode and returns them as dates. It sends
 * the mode's value and the customer role.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.utils.DateUtil
import java.util.Date

internal suspend fun ScheduledRentalRepository.fetchAvailableStartDatesForStation(
    stationId: String,
    mode: Customer.ProfileMode
): List<Date> {
    val startDates = DateUtil.convertToDateTime(
        scheduleRentalsApiService.getAvailableStartDateStringsForStation(
            microServiceBaseUrl,
            stationId,
            Role.CUSTOMER,
            mode.value
        )
    )

    // This is reached only once the request has returned.
    CachingStrategy.checkNetwork()

    return startDates
}
