/*
 * Lists the end times available on a chosen end date for a service and start time, as the customer
 * role on the IO dispatcher. It converts both dates to date-time strings and the response back to
 * Date objects.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.convertToDateTimeString
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.utils.DateUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

internal suspend fun ScheduledRentalRepository.getAvailableEndTimesNetworkOnly(
    serviceId: Long,
    startTime: Date,
    endDate: Date
): List<Date> = withContext(Dispatchers.IO)
{
    // The service id is sent as a string, so 42L becomes "42".
    val strings = scheduleRentalsApiService.getAvailableEndDateTimeStrings(
        microServiceBaseUrl,
        serviceId.toString(),
        Role.CUSTOMER,
        startTime.convertToDateTimeString(),
        endDate.convertToDateTimeString()
    )

    val result = DateUtil.convertToDateTime(strings)
    // The network check runs only after both the request and the parsing succeed.
    CachingStrategy.checkNetwork()
    return@withContext result
}
