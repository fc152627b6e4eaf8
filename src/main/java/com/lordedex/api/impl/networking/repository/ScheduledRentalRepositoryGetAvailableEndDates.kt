/*
 * Asks the service, as the customer role, which end dates are open for a service from a given
 * start time, then parses the returned strings into Date objects on the IO dispatcher.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.convertToDateTimeString
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.utils.DateUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

internal suspend fun ScheduledRentalRepository.getAvailableEndDatesNetworkOnly(
    serviceId: Long,
    startTime: Date
): List<Date> = withContext(Dispatchers.IO)
{
    val strings =  scheduleRentalsApiService.getAvailableEndDateStrings(
        microServiceBaseUrl,
        serviceId.toString(),
        Role.CUSTOMER,
        startTime.convertToDateTimeString()
    )

    // The strings are parsed before the network check, so if parsing throws, the check is skipped.
    val result = DateUtil.convertToDateTime(strings)
    CachingStrategy.checkNetwork()
    return@withContext result
}
