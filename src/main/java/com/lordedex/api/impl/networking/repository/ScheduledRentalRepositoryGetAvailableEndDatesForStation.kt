/*
 * Does the same end-date lookup as the service-based version but is keyed by station and profile
 * mode. It sends the station id, customer role, start time string and the mode's value, then
 * parses the returned strings into dates on the IO dispatcher.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.convertToDateTimeString
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.utils.DateUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

internal suspend fun ScheduledRentalRepository.getAvailableEndDatesByStationNetworkOnly(
    stationId: String,
    startTime: Date,
    mode: Customer.ProfileMode
): List<Date> = withContext(Dispatchers.IO)
{
    // The mode is sent as its value property rather than as the object itself.
    val strings = scheduleRentalsApiService.getAvailableEndDateStringsForStation(
        microServiceBaseUrl,
        stationId,
        Role.CUSTOMER,
        startTime.convertToDateTimeString(),
        mode.value
    )

    val result = DateUtil.convertToDateTime(strings)
    CachingStrategy.checkNetwork()
    return@withContext result
}
