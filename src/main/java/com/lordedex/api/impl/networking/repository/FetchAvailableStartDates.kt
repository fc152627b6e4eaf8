/*
 * Fetches the start dates available for a service and returns them converted to dates. The service
 * ID is sent as its decimal string and the role is always customer.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.utils.DateUtil
import java.util.Date

internal suspend fun ScheduledRentalRepository.fetchAvailableStartDates(serviceId: Long): List<Date> {
    val startDates = DateUtil.convertToDateTime(
        scheduleRentalsApiService.getAvailableStartDateStrings(
            microServiceBaseUrl,
            serviceId.toString(),
            Role.CUSTOMER
        )
    )

    CachingStrategy.checkNetwork()

    return startDates
}
