/*
 * Fetches the start times a station offers on a given day for a profile mode and returns them as
 * dates.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.convertToDateTimeString
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.utils.DateUtil
import java.util.Date

internal suspend fun ScheduledRentalRepository.fetchAvailableStartTimesForStation(
    stationId: String,
    startDate: Date,
    mode: Customer.ProfileMode
): List<Date> {
    // The date is formatted by convertToDateTimeString before sending, and the converted list is
    // what the caller receives.
    val startTimes = DateUtil.convertToDateTime(
        scheduleRentalsApiService.getAvailableStartDateTimeStringsForStation(
            microServiceBaseUrl,
            stationId,
            Role.CUSTOMER,
            startDate.convertToDateTimeString(),
            mode.value
        )
    )

    CachingStrategy.checkNetwork()

    return startTimes
}
