/*
 * Asks the scheduling service for the end times open at a station between a start time and an end
 * date under a profile mode, and returns them as dates.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.convertToDateTimeString
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.utils.DateUtil
import java.util.Date

internal suspend fun ScheduledRentalRepository.fetchAvailableEndTimesForStation(
    stationId: String,
    startTime: Date,
    endDate: Date,
    mode: Customer.ProfileMode
): List<Date> {
    val endTimes = DateUtil.convertToDateTime(
        scheduleRentalsApiService.getAvailableEndDateTimeStringsForStation(
            microServiceBaseUrl,
            stationId,
            Role.CUSTOMER,
            startTime.convertToDateTimeString(),
            endDate.convertToDateTimeString(),
            mode.value
        )
    )

    // This runs only after the request and the conversion succeed, because an exception from
    // either skips it.
    CachingStrategy.checkNetwork()

    return endTimes
}
