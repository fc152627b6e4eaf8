/*
 * Fetches the start times for a service on a given day. The day goes out as a date-time string and
 * the ID as text, and the reply is converted to dates.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.convertToDateTimeString
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.utils.DateUtil
import java.util.Date

internal suspend fun ScheduledRentalRepository.fetchAvailableStartTimes(
    serviceId: Long,
    startDate: Date
): List<Date> {
    val startTimes = DateUtil.convertToDateTime(
        scheduleRentalsApiService.getAvailableStartDateTimeStrings(
            microServiceBaseUrl,
            serviceId.toString(),
            Role.CUSTOMER,
            startDate.convertToDateTimeString()
        )
    )

    CachingStrategy.checkNetwork()

    return startTimes
}
